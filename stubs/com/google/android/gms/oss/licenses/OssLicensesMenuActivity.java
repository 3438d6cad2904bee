// Stand-in for Google's oss-licenses OssLicensesMenuActivity (not served by Maven Central): a
// plain screen titled "Open source licenses" that names the libraries the app is built with.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static final String[] LIBRARIES = {
            "AndroidX (Apache License 2.0)",
            "Material Components for Android (Apache License 2.0)",
            "Gson (Apache License 2.0)",
            "OkHttp, Okio, Retrofit, Picasso, Moshi, Wire (Apache License 2.0)",
            "Volley (Apache License 2.0)",
            "Koin (Apache License 2.0)",
            "Joda-Time (Apache License 2.0)",
            "EventBus (Apache License 2.0)",
            "RxJava (Apache License 2.0)",
            "Butter Knife (Apache License 2.0)",
            "Kotlin and kotlinx.coroutines (Apache License 2.0)",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
