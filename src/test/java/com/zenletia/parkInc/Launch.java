/*
 * Lets a person drive the app from the command line. After launch it splits the calls property on
 * semicolons and then on whitespace, and passes each name to the matching static
 * UnityPlayerActivity method. After each call it idles the main looper and prints the log lines
 * that call produced. printLog keeps its place in ShadowLog between calls, so each block shows
 * only new output.
 */
package com.zenletia.parkInc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The start command, run only when named: mvn -q test -Dtest=Launch -Dcalls="showBanner main; ..."
 * Robolectric plays the device: it creates GameApplication from the manifest and launches
 * UnityPlayerActivity. Then this plays the Unity game's part, making the static calls that -Dcalls
 * names with their arguments, and prints the app's log after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTest {
    /**
     * Index of the first log item not yet printed; it only grows within one run.
     */
    private int printed;

    @Test
    public void run() {
        launch();
        printLog("start");
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            switch (words[0]) {
                // A blank entry, such as the one an unset property or a trailing semicolon gives,
                // is skipped with no idle and no print.
                case "":
                    continue;
                case "showBanner":
                    UnityPlayerActivity.showBanner(arg(words, 1));
                    break;
                case "showInsert":
                    UnityPlayerActivity.showInsert(arg(words, 1));
                    break;
                case "showVideo":
                    UnityPlayerActivity.showVideo(arg(words, 1), arg(words, 2), arg(words, 3));
                    break;
                case "showRateUs":
                    UnityPlayerActivity.showRateUs();
                    break;
                case "uploadData":
                    UnityPlayerActivity.uploadData(arg(words, 1), arg(words, 2), arg(words, 3));
                    break;
                default:
                    throw new IllegalArgumentException("No such call: " + words[0]);
            }
            idle();
            printLog(call.trim());
        }
    }

    private static String arg(String[] words, int index) {
        // A missing word becomes null, and the called method receives that null as its argument.
        return index < words.length ? words[index] : null;
    }

    private void printLog(String title) {
        System.out.println("== " + title);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            System.out.println(item.tag + ": " + item.msg + (item.throwable == null ? "" : " (" + item.throwable + ")"));
        }
    }
}
