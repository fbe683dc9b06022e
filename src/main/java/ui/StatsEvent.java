/*
 * Mutable record of one game's results, turned by reflection into a form-encoded string.
 */
package ui;

import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics.CompletionStatus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * Detailed statistics of one finished game; recordKey holds its recording, which the server serves
 * back to other players as a maze.
 */
public final class StatsEvent {
	public CompletionStatus status;
	public int scenarioType;
	public int subType;
	public int levelOrChallenge;
	public int version;
	public int killPercent;
	public int levelNumber;
	public int towerCount;
	public int waveCount;
	public int diamonds;
	public int totalSpent;
	public int prefValue;
	public int durationSeconds;
	public int difficultyState;
	public int difficultyLife;
	public String towerSequence;
	public String userId;
	public String appFlavor;
	public String shopCode;
	public String recordKey;

	/** Every field as name=value, joined by '&' and URL-encoded. */
	final String encode() throws IllegalAccessException, UnsupportedEncodingException {
		final StringBuilder sb = new StringBuilder();
		// getFields lists only public fields, in no guaranteed order, so parameter order can vary
		// between runs. Any new public field is sent automatically. Null fields encode as the text
		// null through String.valueOf.
		for (final Field field : StatsEvent.class.getFields()) {
			sb.append(sb.length() == 0 ? "" : "&").append(field.getName()).append('=')
					.append(URLEncoder.encode(String.valueOf(field.get(this)), "UTF-8"));
		}
		return sb.toString();
	}
}
