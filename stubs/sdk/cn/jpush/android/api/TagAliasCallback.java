// Stand-in for the JPush push SDK's alias/tag callback (the SDK is not served; see README, Stand-ins).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 means the alias was bound. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
