/*
 * Stand-in for the device's SMS service, which Robolectric, the app's host here, lacks: without
 * it SmsManager.divideMessage throws "Sms is not supported". It splits text with the platform's
 * own SmsMessage.fragmentText (160 GSM characters in one part, 153 a part when there are more);
 * sending is recorded by Robolectric's ShadowSmsManager, which this extends.
 */
package standin;

import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class SmsServiceShadow extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        return SmsMessage.fragmentText(text, SubscriptionManager.getDefaultSmsSubscriptionId());
    }
}
