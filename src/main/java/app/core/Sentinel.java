/*
 * An empty class with no members, so its instances carry only identity.
 */
package app.core;

class Sentinel {}
