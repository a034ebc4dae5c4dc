/*
 * An empty final class with no members and no state.
 */
package net.teldemex.groupbuy;

public final class Placeholder {

}
