package dk.lantevik.highscore;

import ui.Config;
import ui.ErrorReporter;
import ui.PreferenceStore;

import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.util.XorShiftRandom;

public final class SubmitEventForDetailedTDStatistics {
    public enum CompletionStatus {
        Won, WonFirstTime, Abandoned, Lost
    }

    private static final int DEFAULT_FREQUENCY = 1;

    private static final String PREF_KEY_IS_SELECTED = "PREF_KEY_IS_SELECTED";
    private static final String PREF_KEY_REPORTING_SELECTION_FREQUENCY = "PREF_KEY_REPORTING_SELECTION_FREQUENCY";

    public final Config props;
    private final PreferenceStore preferences;

    public SubmitEventForDetailedTDStatistics() {
        this(Config.instance, SettingsHolder.getSettings());
    }

    public SubmitEventForDetailedTDStatistics(final Config props, final PreferenceStore preferences) {
        this.props = props;
        this.preferences = preferences;
    }

    /**
     * Decide if this event should be submitted for detailed reporting
     * @return true if the user is selected for detailed reporting. False otherwise
     */
    public boolean shouldSubmit() {

        final int frequency = 
                props.getInt("prop.detailedreportingfrequency", DEFAULT_FREQUENCY);
        // -1 means nothing stored yet; any stored value of zero or below forces a fresh draw.
        final int previouslySelectedForFrequency = 
                preferences.getInt(PREF_KEY_REPORTING_SELECTION_FREQUENCY, -1);

        try {
            // nextInt needs a positive bound, so a zero or negative frequency is reported and the
            // stored result is left as it is.
            if(frequency > 0) {
                if(previouslySelectedForFrequency <= 0) {
                    // No previous selection stored. Roll the dice. 
                    preferences.putBoolean(PREF_KEY_IS_SELECTED, XorShiftRandom.instance.nextInt(frequency) == 0);
                    // nextInt(frequency) == 0 selects about one user in frequency; a frequency of
                    // 1 selects everyone.
                    preferences.putInt(PREF_KEY_REPORTING_SELECTION_FREQUENCY, frequency);
                } else if(previouslySelectedForFrequency == frequency) {
                    // Already selected or not for this frequency. Just reuse result of the previous selection
                } else {
                    // Frequency has changed, and previously this user was selected...
                    if(preferences.getBoolean(PREF_KEY_IS_SELECTED)
                            // and the new frequency is higher (selection is rarer), so
                            // the user stays selected with chance old / new frequency
                            && frequency > previouslySelectedForFrequency) {
                        // Keeps a selected user with chance old/new, so the overall rate matches
                        // the new frequency: old 10, new 40 keeps 10 of 40 draws, and 1/10 × 1/4 =
                        // 1/40. A lower frequency, or a user not selected before, keeps both
                        // stored values unchanged.
                        final boolean newSelection = XorShiftRandom.instance.nextInt(frequency) < previouslySelectedForFrequency;
                        preferences.putBoolean(PREF_KEY_IS_SELECTED, newSelection);
                        preferences.putInt(PREF_KEY_REPORTING_SELECTION_FREQUENCY, frequency);
                    }
                }
            } else {
                ErrorReporter.report(new IllegalArgumentException("Illegal frequency in onlineProps: prop.detailedreportingfrequency="
                        + frequency + ". Ignoring change. "));
            }
        } catch (final Exception e) {
            // Defensive coding: We don't want to break the calling code
            ErrorReporter.report(e);
        }
        // The stored flag is returned even after a caught exception or an ignored frequency.
        return preferences.getBoolean(PREF_KEY_IS_SELECTED);
    }
}
