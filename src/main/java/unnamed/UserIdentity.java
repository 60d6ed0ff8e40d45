package unnamed;

/**
 * Identifies the remote user of a media session.
 */
interface UserIdentity {
}
