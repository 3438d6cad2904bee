/*
 * Interface for objects identified by a string key, exposed as key.
 */
package featureflags

interface Keyed {

    val key: String
}
