// Stand-in for the AndPermission library's Rationale (com.yanzhenjie.permission), not the real thing.
package com.yanzhenjie.permission;

/** A permission request held while its rationale is shown: resume asks the user, cancel denies. */
public interface Rationale {
    void cancel();

    void resume();
}
