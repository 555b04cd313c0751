/*
 * Checks the user table through the app component's UserDao under Robolectric. The first test
 * writes a login user twice with the same id and reads it back as a profile, a location and
 * account info. It also updates one field and expects null for an unknown id. The second test runs
 * DBHelper.onUpgrade from version 1 to 2 on the open database and then expects a write and a read
 * to work as before.
 */
package com.quarario.plumbermanager.data.local;

import android.support.v4.util.Pair;

import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.model.local.Profile;
import com.quarario.plumbermanager.model.post.address.ModifyAddress;
import com.quarario.plumbermanager.model.response.User;
import com.quarario.plumbermanager.model.response.address.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    /**
     * A full user with id 7 whose fields the assertions read back; only the name varies, so two
     * calls differ in that one column.
     */
    private static User user(String name) {
        User user = new User("7", "13800000001", name, "300", "http://images.example/a.png");
        user.setIdentitytype("1");
        user.setGade("5");
        user.setIntroduce("十年水电");
        user.setInvite("INV7");
        user.setAreaid("110105");
        user.setSpecificaddress("朝阳门");
        user.setLatitude("39.9");
        user.setLongitude("116.4");
        user.setCardno("6222000011112222");
        user.setAmount("300");
        return user;
    }

    @Test
    public void rowWrittenAtLoginIsReadBack() {
        UserDao dao = App.get(RuntimeEnvironment.getApplication()).getApplicationComponent().userDao();
        dao.initUserData(user("老王"));
        // Same id written twice: the profile read below must show the second name, 王师傅, not the
        // first.
        dao.initUserData(user("王师傅"));

        Profile profile = dao.getProfileById("7");
        assertEquals("王师傅", profile.getName());
        assertEquals("13800000001", profile.getPhone());
        assertEquals("1", profile.getJobType());
        assertEquals("INV7", profile.getInviteCode());
        assertEquals("朝阳门", profile.getAddress());

        // Coordinates go in and come out as strings, so the text "40.0" is compared, not a number.
        dao.updateUserLocation("7", new LatLng("40.0", "116.5"));
        ModifyAddress location = dao.getUserLocation("7");
        assertEquals("40.0", location.getLocation().getLat());
        assertEquals("116.5", location.getLocation().getLng());

        dao.update("7", new Pair<>(DBHelper.FIELD_INTRO, "新介绍"));
        assertEquals("新介绍", dao.getProfileById("7").getIntroduce());

        User account = dao.getUserAccountInfo("7");
        assertEquals("6222000011112222", account.getCardno());
        assertEquals("300", account.getAmount());

        // An id with no row gives null rather than an empty profile.
        assertNull(dao.getProfileById("8"));
    }

    @Test
    public void upgradeLeavesAWorkingUserTable() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        // onUpgrade is called directly on a writable database; whatever it drops or recreates, the
        // DAO must still write and read a row afterwards.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        UserDao dao = App.get(RuntimeEnvironment.getApplication()).getApplicationComponent().userDao();
        dao.initUserData(user("王师傅"));
        assertEquals("王师傅", dao.getProfileById("7").getName());
    }
}
