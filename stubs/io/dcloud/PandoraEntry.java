// Stand-in for the uni-app host's page Activity (not served by a registry): the app's launcher.
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {
}
