// Stand-in for the Android support library's Fragment type (com.android.support:support-v4 is not served by Maven
// Central): facebook-android-sdk 3.23.1's LoginButton names it in a method signature; the app never hands one in.
package android.support.v4.app;

public class Fragment {
}
