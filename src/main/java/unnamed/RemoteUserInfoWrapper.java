/*
 * Wraps a MediaSessionManager.RemoteUserInfo built from a package name, pid and uid, and delegates
 * equality to it, so two wrappers are equal exactly when their infos are. hashCode hashes that
 * same single object, which keeps equal wrappers hashed alike.
 */
package unnamed;

import android.media.session.MediaSessionManager;

import androidx.core.util.ObjectsCompat;

final class RemoteUserInfoWrapper implements UserIdentity {
  final MediaSessionManager.RemoteUserInfo remoteUserInfo;

  RemoteUserInfoWrapper(String packageName, int pid, int uid) {
    remoteUserInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RemoteUserInfoWrapper)) {
      return false;
    }
    RemoteUserInfoWrapper other = (RemoteUserInfoWrapper) o;
    return remoteUserInfo.equals(other.remoteUserInfo);
  }

  @Override
  public int hashCode() {
    return ObjectsCompat.hash(remoteUserInfo);
  }
}
