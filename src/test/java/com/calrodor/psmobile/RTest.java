/*
 * Robolectric tests that check the app's resources against the manifest and theme setup: label,
 * theme, launcher icons, splash-screen attributes and dev-server values. The helpers turn resource
 * ids or references into lookups that throw when nothing resolves, so each call doubles as an
 * assertion. The last test sweeps each nested R class.
 */
package com.calrodor.psmobile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.manifest.AndroidManifest;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Context app = RuntimeEnvironment.getApplication();

  /**
   * Resources.getValue throws NotFoundException for an id with no resource, so this fails the test
   * on a dangling id; the value itself is discarded.
   */
  private void value(int id) {
    app.getResources().getValue(id, new TypedValue(), true);
  }

  /**
   * Builds a fresh theme from the style, follows attribute references to the final resource,
   * checks that it loads, and returns its id for comparison.
   */
  private int attribute(int style, int attribute) {
    Resources.Theme theme = app.getResources().newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    theme.resolveAttribute(attribute, value, true);
    value(value.resourceId);
    return value.resourceId;
  }

  private int icon(Map<String, String> application, String attribute) {
    // Drops the leading character of a manifest reference such as "@mipmap/ic_launcher", leaving
    // "mipmap/ic_launcher"; getIdentifier accepts that type/name form when defType is null. A
    // missing attribute yields null here and the test fails.
    String ref = application.get(attribute).substring(1);
    int id = app.getResources().getIdentifier(ref, null, app.getPackageName());
    value(id);
    return id;
  }

  @Test
  public void appIdentityComesFromTheManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("psmobile", app.getString(info.labelRes));
    assertEquals(R.style.AppTheme, info.theme);
    assertEquals(R.color.colorPrimary, attribute(info.theme, android.R.attr.colorPrimary));
    // Robolectric's legacy resource mode leaves ApplicationInfo.icon unset: read the manifest.
    Map<String, String> application =
        new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null).getApplicationAttributes();
    assertEquals(R.mipmap.ic_launcher, icon(application, "android:icon"));
    assertEquals(R.mipmap.ic_launcher_round, icon(application, "android:roundIcon"));
    // These ids are not compared with anything; they are only required to resolve.
    for (int id : new int[] {R.mipmap.ic_launcher_background, R.mipmap.ic_launcher_foreground,
        R.mipmap.ic_launcher_monochrome, R.drawable.ic_launcher_background, R.color.iconBackground}) {
      value(id);
    }
  }

  @Test
  public void splashScreenShowsItsBackgroundAndLogoOverAppTheme() {
    int splash = R.style.Theme_App_SplashScreen;
    assertEquals(R.color.splashscreen_background, attribute(splash, android.R.attr.windowBackground));
    assertEquals(R.drawable.splashscreen_logo, attribute(splash, android.R.attr.windowSplashscreenContent));
    assertEquals(R.color.colorPrimary, attribute(splash, android.R.attr.colorPrimary));
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost", app.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, app.getResources().getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void everyIdLeadsToItsResource() throws Exception {
    // Each public field of each nested R class is read as a static int and resolved.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        value(field.getInt(null));
      }
    }
  }
}
