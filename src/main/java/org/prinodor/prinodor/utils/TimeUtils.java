package org.prinodor.prinodor.utils;

/**
 * Utility class for time-related operations.
 */
public class TimeUtils {

    /**
     * Formats milliseconds into a human-readable duration string.
     * Example format: "2 hours, 30 minutes, 15 seconds"
     *
     * @param milliseconds The time in milliseconds to format
     * @return A formatted string representing the time duration
     */
    public static String formatTime(long milliseconds) {
        // Zero also yields "0 seconds", through the final branch.
        if (milliseconds < 0) return "0 seconds";

        // Sub-second remainders are dropped and hours never roll into days. For example, 90061000
        // ms gives "25 hours, 1 minute, 1 second".
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        seconds %= 60;
        minutes %= 60;

        StringBuilder time = new StringBuilder();

        if (hours > 0) {
            time.append(hours).append(hours == 1 ? " hour" : " hours");
            if (minutes > 0 || seconds > 0) time.append(", ");
        }

        if (minutes > 0) {
            time.append(minutes).append(minutes == 1 ? " minute" : " minutes");
            if (seconds > 0) time.append(", ");
        }

        // Seconds also print when every unit is zero, so the result is never empty.
        if (seconds > 0 || (hours == 0 && minutes == 0)) {
            time.append(seconds).append(seconds == 1 ? " second" : " seconds");
        }

        return time.toString();
    }
}
