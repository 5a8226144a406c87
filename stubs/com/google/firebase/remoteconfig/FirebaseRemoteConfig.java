// Stand-in for Firebase Remote Config, with the members that RemoteRules calls. Its "server" is a properties file (key=value) whose path the system
// property remoteconfig.server names; active values are the XML defaults overlaid by the fetched ones.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String SERVER_PROPERTY = "remoteconfig.server";
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Each fetchAndActivate call fetches, so the minimum fetch interval limits nothing here. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads a defaultsMap XML resource of the app. */
    public void setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext()
                .getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value);
                        key = null;
                        value = "";
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Remote Config defaults not readable: " + resourceId, e);
        }
    }

    /** The result says whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        String path = System.getProperty(SERVER_PROPERTY);
        if (path == null) {
            source.setException(new IOException("no Remote Config server: " + SERVER_PROPERTY + " is not set"));
            return source.getTask();
        }
        Properties server = new Properties();
        try (Reader reader = new FileReader(path)) {
            server.load(reader);
        } catch (IOException e) {
            source.setException(e);
            return source.getTask();
        }
        Map<String, String> values = new HashMap<>();
        for (String key : server.stringPropertyNames()) {
            values.put(key, server.getProperty(key));
        }
        boolean changed = !values.equals(fetched);
        fetched = values;
        source.setResult(changed);
        return source.getTask();
    }

    private String value(String key) {
        String value = fetched.containsKey(key) ? fetched.get(key) : defaults.get(key);
        return value == null ? "" : value.trim();
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }

    public String getString(String key) {
        return value(key);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
