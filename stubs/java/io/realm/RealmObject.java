/*
 * Stand-in for Realm's io.realm.RealmObject (the served Realm has no asObservable() and its native
 * library does not load on a Linux JVM): the base class of the objects a Realm stand-in holds.
 */
package io.realm;

public abstract class RealmObject {
}
