/*
 * Robolectric tests of login and logout. LoginAty is opened from Main2Aty's drawer header while no
 * user is saved. With an empty password it shows a toast and stays open; with both fields filled
 * it logs in (Config.isLogin) and finishes. After login, the header opens SetAty, which shows the
 * name and logs out.
 */
package co.telnofen.bxsdkdemo;

import android.widget.EditText;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.base.Config;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 12 and 13: login, and the settings page's logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginAty openLogin() {
        Main2Aty aty = Ui.start(Main2Aty.class, null);
        // With no user saved, the header click starts LoginAty; its intent is used to start that
        // activity.
        Main2AtyTest.header(aty).performClick();
        return Ui.start(LoginAty.class, Ui.next());
    }

    @Test
    public void loginRefusesAnEmptyFieldThenSavesTheUser() {
        LoginAty login = openLogin();
        ((EditText) login.findViewById(R.id.edit_name)).setText("小明");
        // Only the name is filled, so the login must be refused.
        login.findViewById(R.id.tv_login).performClick();       // no password
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(Config.isLogin());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Config.isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void settingsShowsTheUserAndLogsOut() {
        LoginAty login = openLogin();
        ((EditText) login.findViewById(R.id.edit_name)).setText("小明");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // A fresh Main2Aty after login, so its header now opens SetAty instead of LoginAty.
        Main2Aty aty = Ui.start(Main2Aty.class, null);
        Main2AtyTest.header(aty).performClick();
        SetAty set = Ui.start(SetAty.class, Ui.next());
        assertEquals("小明", ((TextView) set.findViewById(R.id.tv_name)).getText().toString());
        set.findViewById(R.id.tv_logout).performClick();
        assertFalse(Config.isLogin());
        assertTrue(set.isFinishing());
    }
}
