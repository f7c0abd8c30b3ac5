/*
 * Robolectric tests of the app's start. The first builds LoginActivity alone and checks its button
 * and tip. The second goes through AppFlow's login, theme and openTask helpers to MainActivity. At
 * each step it checks the files installed on first run and the ProjectCache fields that step sets.
 */
package com.telriza.wydh;

import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.wydh.Activity.LoginActivity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.TaskActivity;
import com.telriza.wydh.Activity.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start chain: login screen, login (a blank name too) with first-run install, theme, task, map. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppFlow {

    @Test
    public void loginScreenShowsTipAndButton() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
        // The tip only has to be a part of ProjectCache.userActionMessage, so the screen may show
        // one piece of the longer message.
        String tip = ((TextView) login.findViewById(R.id.tv_userAction)).getText().toString();
        assertTrue(tip, ProjectCache.userActionMessage.contains(tip));
    }

    @Test
    public void loginInstallsTemplateThenThemeTaskAndMap() throws Exception {
        // No account check: a blank user name logs in too, trimmed to "".
        ThemeActivity themes = login("  ");
        // Config here is the app's class in this package, not Robolectric's annotation, which this
        // file does not import.
        assertTrue(new File(Config.DBFilePath).exists());
        assertTrue(new File(Config.taskFilePath + "/themes/样例/config/root.xml").exists());
        // The name "  " is trimmed to an empty string and still passes login.
        assertEquals("", ProjectCache.userName);
        TaskActivity tasks = theme(themes, "样例");
        assertEquals("样例", ProjectCache.currentTaskTypeName);
        MainActivity main = openTask(tasks, "任务一");
        // configEntity is set only once a task is opened, which is after the theme has been
        // chosen.
        assertNotNull(ProjectCache.configEntity);
        assertEquals("任务一", ProjectCache.currentTaskName);
        assertNotNull(main.findViewById(R.id.map));
    }
}
