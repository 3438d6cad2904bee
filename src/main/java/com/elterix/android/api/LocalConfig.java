/*
 * Loads every environment definition from JSON files in the assets folder "environments", converts
 * each into an EnvironmentSettings and picks the first one as the current settings. There is a
 * single instance: init creates it once from a Context, and getInstance returns null until init
 * has run.
 */
package com.elterix.android.api;

import android.content.Context;

import com.elterix.android.api.BookerVolleyClient.EnvironmentSettings;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

@Instrumented
public class LocalConfig {

    public static final boolean DEBUG = false;
    private static LocalConfig instance = null;
    public static final String page = "";
    private ArrayList<EnvironmentSettings> environmentSettings;
    private EnvironmentSettings settings;

    /**
     * Reads the stream line by line, appending a newline after each line including the last, and
     * closes the reader once readLine returns null.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String line = reader.readLine();
            if (line != null) {
                sb.append(line).append("\n");
            } else {
                reader.close();
                return sb.toString();
            }
        }
    }

    public static LocalConfig getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new LocalConfig(context);
        }
    }

    private LocalConfig(Context context) {
        // The static instance is assigned here, inside the constructor, as well as by init.
        instance = this;
        this.environmentSettings = new ArrayList<>();
        try {
            // Which environment comes first depends on the order AssetManager.list returns. The
            // try wraps the whole loop, so a read or parse error in one file stops loading and
            // later files are skipped, while files already read stay in the list.
            String[] fileNames = context.getAssets().list("environments");
            int count = fileNames.length;
            for (int i = 0; i < count; i++) {
                // Each file is parsed by Gson, through the New Relic instrumentation wrapper, into
                // an Environment object.
                Environment environment = (Environment) GsonInstrumentation.fromJson(new Gson(),
                        convertStreamToString(context.getAssets().open("environments/" + fileNames[i])),
                        Environment.class);
                // Maps the fields: merchantBaseUrl becomes url, merchantApiPath the appendix that
                // forms baseURL, identityBaseUrl the auth URL, and the merchant and internal
                // subscription values the two APIM keys.
                this.environmentSettings.add(new EnvironmentSettings(
                        environment.name, environment.merchantBaseUrl,
                        environment.merchantApiPath, environment.internalApiPath,
                        environment.fileApiPath, environment.apikey, environment.apiSec,
                        environment.merchantSubscription, environment.internalSubscription,
                        environment.identityBaseUrl, environment.clientCreds, environment.v5baseUrl,
                        environment.bpsBaseUrl, environment.crmBaseUrl, environment.mindBodyBaseUrl,
                        environment.employeeScheduleV2Api));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first loaded environment becomes the current settings; with none loaded, get(0)
        // throws IndexOutOfBoundsException out of the constructor.
        this.settings = environmentSettings.get(0);
    }

    public ArrayList<EnvironmentSettings> getEnvironmentSettings() {
        return environmentSettings;
    }

    public EnvironmentSettings getSettings() {
        return settings;
    }

}
