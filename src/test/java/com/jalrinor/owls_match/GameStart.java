package com.jalrinor.owls_match;

import com.jalrinor.owls_match.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

// The start command, not a test (the pom leaves it out of `mvn test`): starts the game on the
// device stand-in, prints the screen, then plays the tap file named by -Dtaps=FILE, printing the
// screen after each line. Lines: `tap X Y`, `drag X1 Y1 X2 Y2`, `wait FRAMES` (720x1280, y from the top).
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        PrintStream out = System.out;
        // Mutes everything the game prints; only the screen dumps go to the saved stream.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        try {
            Device device = new Device();
            device.start();
            out.println("== start\n" + device.describe());
            String taps = System.getProperty("taps");
            // Without -Dtaps only the start screen is printed.
            for (String line : taps == null ? new String[0] : Files.readAllLines(Paths.get(taps)).toArray(new String[0])) {
                // Words are split on any whitespace; a blank line gives one empty word and is
                // skipped.
                String[] w = line.trim().split("\\s+");
                if (w[0].equals("tap")) {
                    device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    device.frames(60);
                } else if (w[0].equals("drag")) {
                    device.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
                    device.frames(60);
                } else if (w[0].equals("wait")) {
                    device.frames(Integer.parseInt(w[1]));
                } else {
                    // Unknown commands print no screen dump.
                    continue;
                }
                out.println("== " + line.trim() + "\n" + device.describe());
            }
        } finally {
            // Restores the stream even when a line fails to parse.
            System.setOut(out);
        }
    }
}
