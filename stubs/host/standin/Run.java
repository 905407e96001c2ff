// Stand-in for the device (host, not rebuilt): the start command's entry. It launches the app
// under Robolectric as its launcher does, then carries out the steps given in -Dsteps
// (separated by '|'), saving a picture of the screen and printing its texts after each.
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run {
    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "").trim();
        String[] list = steps.isEmpty() ? new String[0] : steps.split("\\|");
        int first = 0;
        Device device;
        if (list.length > 0 && list[0].startsWith("start:")) {
            String[] args = list[0].substring(6).split(",");
            String[] extras = new String[args.length - 1];
            System.arraycopy(args, 1, extras, 0, extras.length);
            device = Device.launch(args[0], extras);
            first = 1;
        } else {
            device = Device.launch();
        }
        device.report("start", 0);
        for (int i = first; i < list.length; i++) {
            int printed = device.outside.size();
            device.step(list[i].trim());
            device.report(list[i].trim(), printed);
        }
    }
}
