// Stand-in for the host platform's resource manager: returns the given text, with {0}... filled from args.
package kd.bos.dataentity.resource;

import java.text.MessageFormat;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return MessageFormat.format(text, args);
    }
}
