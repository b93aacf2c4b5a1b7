package aero.panasonic.inflight.services.user.v2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static UserLoginRequest request(String email, String frequentFlyerNumber) {
        UserLoginRequest request = new UserLoginRequest();
        request.setEmailId(email);
        request.setFrequentFlyerNumber(frequentFlyerNumber);
        return request;
    }

    @Test
    public void anEmptyFieldIsAnInvalidCredentialAndAFullRequestOnlyLogs() {
        List<Error> failures = new ArrayList<>();
        Login.LoginCompleteListener listener = new Login.LoginCompleteListener() {
            public void onLoginSuccess() {
                throw new AssertionError("no login succeeds");
            }

            public void onLoginFailure(Error error) {
                failures.add(error);
            }
        };
        Login login = new Login();
        login.loginUserWithCredentials(request("", ""), listener);
        login.loginUserWithCredentials(request("ayse@example.com", ""), listener);
        assertEquals(2, failures.size());
        assertEquals(Error.LOGIN_ERROR_INVALID_CREDENTIAL, failures.get(0));
        assertEquals(1006, failures.get(1).getValue());
        assertEquals("Invalid user or password credential", Error.getErrorMessage(failures.get(0)));

        login.loginUserWithCredentials(request("ayse@example.com", "TK123"), listener);
        assertEquals(2, failures.size());
        assertEquals(LoginState.LOGIN_STATE_UNKNOWN, login.getLoginSate());
        login.logout(new Login.LogoutCompleteListener() {
            public void onLogoutSuccess() {
                throw new AssertionError("no logout succeeds");
            }

            public void onLogoutFailure(Error error) {
                failures.add(error);
            }
        });
        assertEquals(Error.LOGIN_ERROR_BAD_RESPONSE, failures.get(2));
    }

    @Test
    public void theRequestSendsLowerCasedHashesAndLeavesEmptyFieldsOut() throws Exception {
        JSONObject json = request("", "TK123").toJson();
        // SHA-256 of "tk123": the number is lower-cased before hashing
        assertEquals("65d262fd945909f7c1250533b26217dfa703e6271c72ecab63ee7e59bcee6a15", json.getString("frequent_flyer_number"));
        assertFalse(json.has("email_address"));
    }
}
