/*
 * Offers sharing to each social network whose app is installed, with a one-time coin reward per
 * network. Installed apps are found by searching the packages that accept a plain-text send
 * intent. setupRow hides rows for networks without an app, and shows either the reward amount or
 * Rewarded, read from a per-network settings flag. hasUnclaimedReward applies the same two checks
 * to tell callers whether any installed network still has an unclaimed reward, and show logs that
 * answer before building the fullscreen dialog.
 */
package dk.lantevik.gui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;

import ui.ShareDialog;
import ui.DismissOnClickListener;
import ui.ShareClickListener;
import ui.Analytics;
import ui.LayoutUtils;
import ui.SettingsStore;
import ui.ThreeButtonDialog;

import dk.lantevik.resources.SettingsHolder;

import java.util.List;

public final class ShareOnSocialNetworksDialog {

    /**
     * Coins shown on each unrewarded row; the constructor sets 100, so such rows read 100 Coins.
     */
    private final int rewardAmount;
    private final String shareText;
    private final String shareUrl;

    public ShareOnSocialNetworksDialog() {
        rewardAmount = 100;
        shareUrl = "http://www.studio.example/td/bugrush13.php";
        // shareText embeds shareUrl, so it must be built after the URL is assigned.
        shareText = "Bug Rush - Tower defense at its best! " + shareUrl;
    }

    /**
     * Returns the package used for a network, or null when none is found; callers treat null as
     * the network being unavailable. Each call runs a fresh package query.
     */
    public static String getNetworkPackage(final ShareOnSocialNetworksDialog.Network network,
            final TowerDefenseActivity context) {

        String packageName = null;

        switch (network) {
        case FaceBook:
            packageName = findInstalledPackage("facebook", context);
            break;

        case Twitter:
            // Only the first candidate name is searched for, and that name itself is returned when
            // some installed package contains it.
            final String[] clients = { "com.twitter.android", "com.twidroid",
                    "com.handmark.tweetcaster", "com.thedeck.android" };
            packageName = (clients.length > 0
                    && findInstalledPackage(clients[0], context) != null ? clients[0]
                    : null);
            break;

        case GooglePlus:
            packageName = findInstalledPackage("com.google.android.apps.plus", context);
            break;

        default:
            // Reached only by a Network constant without a case here, so adding a Network value
            // needs a new case.
            throw new RuntimeException();
        }

        return packageName;
    }

    /**
     * Scans the activities that can receive an ACTION_SEND of text/plain under default-category
     * matching. Returns the first package whose name contains the given text anywhere, not only at
     * the start; for example, facebook matches any package name that includes it. An empty list
     * yields null.
     */
    private static String findInstalledPackage(final String packagePrefix,
            final TowerDefenseActivity context) {
        String packageName = null;
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        final PackageManager pm = context.getPackageManager();

        List<ResolveInfo> appList = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (int i = 0; i < appList.size(); i++) {
            ResolveInfo resolveInfo = appList.get(i);
            final String pn = resolveInfo.activityInfo.packageName;
            if (pn.contains(packagePrefix)) {
                packageName = pn;
                break;
            }
        }

        return packageName;
    }

    public void show(final TowerDefenseActivity context) {
        final boolean unclaimedReward = hasUnclaimedReward(context);
        // The event name carries the boolean as text, giving TDShareDialogtrue or
        // TDShareDialogfalse.
        Analytics.instance.logEvent(
                "TDShareDialog" + unclaimedReward,
                1);

        final Dialog dialog = new ShareDialog(this, context,
                R.style.Dialog_Fullscreen);

        final LayoutInflater inflater = dialog.getLayoutInflater();
        final ViewGroup baseLayout = (ViewGroup) inflater.inflate(
                R.layout.share_on_social_dialog, null);

        final Typeface typeface = context.loadTypeface();
        // The activity's typeface is applied to the whole inflated tree before the rows are
        // configured.
        LayoutUtils.applyTypeface(baseLayout, typeface);

        final TableRow tableRowFacebook = (TableRow) baseLayout.findViewById(R.id.tableRowFacebook);
        final TableRow tableRowTwitter = (TableRow) baseLayout.findViewById(R.id.tableRowTwitter);
        final TableRow tableRowGooglePlus = (TableRow) baseLayout.findViewById(R.id.tableRowGooglePlus);

        final TextView rewardFacebook = (TextView) baseLayout.findViewById(R.id.rewardFacebook);
        final TextView rewardTwitter = (TextView) baseLayout.findViewById(R.id.rewardTwitter);
        final TextView rewardGooglePlus = (TextView) baseLayout.findViewById(R.id.rewardGooglePlus);

        // Each row is configured on its own, so a missing app hides only that row.
        setupRow(tableRowFacebook, rewardFacebook, ShareOnSocialNetworksDialog.Network.FaceBook, context);
        setupRow(tableRowTwitter, rewardTwitter, ShareOnSocialNetworksDialog.Network.Twitter, context);
        setupRow(tableRowGooglePlus, rewardGooglePlus, ShareOnSocialNetworksDialog.Network.GooglePlus,
                context);

        final TextView shareDialogClose = (TextView) baseLayout.findViewById(R.id.shareDialogClose);
        ThreeButtonDialog.underlineText(shareDialogClose);
        // The underlined close text dismisses the dialog through a listener that also holds this
        // instance.
        final View.OnClickListener dismissListener = new DismissOnClickListener(this,
                dialog);
        shareDialogClose.setOnClickListener(dismissListener);

        // Content is set only after every row is configured, and only then is the dialog shown.
        dialog.setContentView(baseLayout);
        dialog.show();
    }

    public static boolean hasUnclaimedReward(final TowerDefenseActivity context) {
        boolean result = false;

        // Checks every network without stopping at the first hit. For example, with Facebook
        // installed and rewarded, Twitter missing, and Google Plus installed but unrewarded, the
        // result is true.
        for (final ShareOnSocialNetworksDialog.Network network : ShareOnSocialNetworksDialog.Network.values()) {
            final String packageName = getNetworkPackage(network, context);
            if (packageName != null) {
                if (!isRewarded(network)) {
                    result = true;
                }
            }
        }

        return result;
    }

    private void setupRow(
            final TableRow row,
            final TextView rewardText,
            final ShareOnSocialNetworksDialog.Network network,
            final TowerDefenseActivity context) {

        final String packageName = getNetworkPackage(network, context);
        if (packageName == null) {
            row.setVisibility(View.GONE);
        }
        else {
            row.setVisibility(View.VISIBLE);

            // Rewarded networks stay visible and clickable; only their label changes.
            if (isRewarded(network)) {
                rewardText.setText("Rewarded");
            } else {
                rewardText.setText(rewardAmount + " Coins");
            }

            final View.OnClickListener onClickListener = new ShareClickListener(
                    this, network, context);
            row.setOnClickListener(onClickListener);
        }
    }

    /**
     * A missing settings key counts as not rewarded.
     */
    private static boolean isRewarded(final ShareOnSocialNetworksDialog.Network network) {
        final boolean rewarded;
        {
            final String rewardKey = getRewardKey(network);
            final SettingsStore settings = SettingsHolder.getSettings();
            rewarded = settings.getBoolean(rewardKey, false);
        }
        return rewarded;
    }

    public static String getRewardKey(final ShareOnSocialNetworksDialog.Network network) {
        // The key is the constant's name after a fixed prefix, for example
        // SocialSharingRewardedTwitter, so renaming a constant leaves its stored flag unread.
        return "SocialSharingRewarded" + network;
    }

    /** Declaration order is the order of the dialog's rows. */
    public enum Network {
        FaceBook, Twitter, GooglePlus
    }
}
