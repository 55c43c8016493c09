// Stand-in for Realm's RealmConfiguration: the in-memory store has nothing to configure.
package io.realm;

public class RealmConfiguration {
    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
