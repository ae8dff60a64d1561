/*
 * Shared base for Robolectric tests: before each test it clears Realm and the Firebase database,
 * signs in as uid "me" and drains the main looper. The helpers chain: start builds and idles an
 * activity, list idles and then finds a RecyclerView, and row forces a fixed 720 by 2000 pixel
 * layout so holders exist to read with text or to click. started checks the next launched activity
 * by class name.
 */
package com.app.bobberm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.MyApp;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    @Before
    public void signIn() {
        Realm.getDefaultInstance().deleteAll();
        FirebaseDatabase.getInstance().getReference().removeValue();
        // commit, not apply, so the uid is written before the first activity reads it.
        PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext()).edit().putString("uid", "me").commit();
        // Runs callbacks queued by the clears before the test body starts.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static User user(String uid, String name, String phone) {
        User user = new User(uid, name, phone);
        DatabaseManager.getInstance().save(user);
        return user;
    }

    // what another device or the server would write
    protected static void server(String path, Object value) {
        // Writes to the same database the app listens to, so app listeners fire on the next idle.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    protected static MenuBuilder menu(Activity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    protected static RecyclerView list(Activity activity, int id) {
        // Idles first so pending data changes reach the adapter.
        idle();
        return (RecyclerView) activity.findViewById(id);
    }

    protected static View row(RecyclerView list, int position) {
        // Measuring and laying out on every call makes the list bind rows for positions that fit
        // in 2000 pixels; a position beyond that has no holder, and itemView then throws a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Intent started(Activity activity, Class<?> expected) {
        // Consumes the intent, so each call checks the next started activity in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
