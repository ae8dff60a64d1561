/*
 * Sets up a signed-in user with one received chat, launches MainActivity with native graphics on a
 * 360 by 640 dp xhdpi screen, prints every visible text and saves a PNG of the window. It does not
 * extend TestBase, so it writes the uid preference itself and clears no data first. The console
 * lines and the image show the first screen as a user would see it.
 */
package com.app.bobberm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bobberm.activities.MainActivity;
import com.app.bobberm.model.constants.MessageTypes;
import com.app.bobberm.model.realms.Message;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

// The start: MainActivity under Robolectric. Run by name: mvn test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // as sign-in leaves it, and a chat as a received message leaves it
        PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext()).edit().putString("uid", "me").commit();
        User ann = new User("ann", "Ann", "+15550001");
        DatabaseManager.getInstance().addMessage(ann, new Message("m1", MessageTypes.RECEIVED_TEXT, "Hi there", "ann", System.currentTimeMillis()));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted work such as list binding finish before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // After setup the decor view has its laid-out size, so the bitmap matches the window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder has to exist for
        // the write to succeed.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void print(View view) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts print in tree order, depth first, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
