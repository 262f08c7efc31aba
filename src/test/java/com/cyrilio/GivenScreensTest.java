/*
 * Opens a table of screens one after another and checks each one: its action bar title text,
 * exactly one CustomTypefaceSpan on that title, a chosen view from its layout, and the asset font
 * on that view when it comes from the customFont package. The Facebook profile and token and the
 * static GoogleActivity.google_id are set before the loop and cleared in @After, because these
 * values would otherwise carry over into later tests.
 */
package com.cyrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cyrilio.BusinessDetailsUpdate.BusinessInfoDetailActivity;
import com.cyrilio.BusinessDetailsUpdate.PageFourUpdateActivity;
import com.cyrilio.BusinessDetailsUpdate.PageThreeUpdateActivity;
import com.cyrilio.Dashboard.BusinessDetailActivity;
import com.cyrilio.MessageSection.MessageActivity;
import com.cyrilio.MessageSection.MessageChatActivity;
import com.cyrilio.MyAccount.AddServiceActivity;
import com.cyrilio.MyAccount.ChangePasswordActivity;
import com.cyrilio.MyAccount.EditProfileActivity;
import com.cyrilio.SocialMediaPost.FacebookAnalyticActivity;
import com.cyrilio.SocialMediaPost.GoogleActivity;
import com.cyrilio.SocialMediaPost.GooglePlusAnalyticActivity;
import com.cyrilio.SocialMediaPost.PinterestAnalyticsActivity;
import com.cyrilio.SocialMediaPost.TwitterAnalyticsActivity;
import com.cyrilio.customFont.CustomTypefaceSpan;
import com.facebook.AccessToken;
import com.facebook.Profile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GivenScreensTest extends ServiceTest {

    @After
    public void signOutOfFacebook() {
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
        // google_id is a static field, so it is reset along with the Facebook state.
        GoogleActivity.google_id = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachOpensWithLayoutTitleAndFont() {
        signInBob();
        Profile.setCurrentProfile(new Profile("fb-1001"));
        AccessToken.setCurrentAccessToken(new AccessToken("fbtok-green-1001"));
        GoogleActivity.google_id = "109876543210987654321";
        // screen, title, a view of its layout, extras
        Object[][] screens = {
                {BusinessDetailActivity.class, "Green Leaf Salon", R.id.txt_b_name,
                        "bus_id", "101", "bus_name", "Green Leaf Salon", "fav_status", "0", "b_user_id", "2"},
                {MessageActivity.class, "Messages", R.id.recycler_view},
                {MessageChatActivity.class, "Alice Morgan", R.id.edt_msg, "to_id", "1", "chat_id", "301", "from_name", "Alice Morgan"},
                {ChangePasswordActivity.class, "Change Password", R.id.edt_old_password},
                {EditProfileActivity.class, "Edit Profile", R.id.edt_name},
                {AddServiceActivity.class, "Service Info", R.id.edt_service},
                {AnaliticActivity.class, "Facebook Analytics", R.id.graph2},
                {FacebookAnalyticActivity.class, "Facebook Analytics", R.id.post1},
                {TwitterAnalyticsActivity.class, "Tiwtter Analytics", R.id.post1},
                {PinterestAnalyticsActivity.class, "Pinterest Analytics", R.id.post1},
                {GooglePlusAnalyticActivity.class, "Google Analytics", R.id.rly1},
                {BusinessInfoDetailActivity.class, "My Account", R.id.line_page_four},
                {PageThreeUpdateActivity.class, "Business Timing", R.id.edt_mon_1},
                {PageFourUpdateActivity.class, "Business Sub Categories", R.id.myButton},
        };
        for (Object[] row : screens) {
            // Column 0 is the screen class, column 1 the expected title and column 2 a view id.
            Class<AppCompatActivity> screen = (Class<AppCompatActivity>) row[0];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // Extras start at index 3 and come in name/value pairs, so a row of length 11 gives
            // four extras and a row of length 3 gives none.
            for (int i = 3; i < row.length; i += 2) {
                intent.putExtra((String) row[i], (String) row[i + 1]);
            }
            AppCompatActivity activity = open(screen, intent);
            CharSequence title = activity.getSupportActionBar().getTitle();
            assertEquals(row[1], title.toString());
            // The title must be Spanned, and getSpans over its whole length must find exactly one
            // CustomTypefaceSpan.
            assertEquals(1, ((Spanned) title).getSpans(0, title.length(), CustomTypefaceSpan.class).length);
            View view = activity.findViewById((Integer) row[2]);
            // The screen's simple name is the failure message, so a missing view names the screen
            // it belongs to.
            assertNotNull(screen.getSimpleName(), view);
            // Only views whose class lies in the customFont package are checked; the test expects
            // the shadowed typeface to report the asset path as its family name.
            if (view.getClass().getPackage().getName().equals("com.cyrilio.customFont")) {
                assertEquals("fonts/OpenSans-Regular_1.ttf",
                        shadowOf(((TextView) view).getTypeface()).getFontDescription().getFamilyName());
            }
        }
    }
}
