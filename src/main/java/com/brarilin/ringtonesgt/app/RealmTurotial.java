/*
 * Sets up Realm when the application process starts, before any component runs.
 */
package com.brarilin.ringtonesgt.app;

import android.app.Application;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmTurotial extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        // A builder with no options gives the default file and no migration.
        RealmConfiguration realmconfig = new RealmConfiguration.Builder().build();
        Realm.setDefaultConfiguration(realmconfig);
        Log.i("TAG", "Init Realm");
    }
}
