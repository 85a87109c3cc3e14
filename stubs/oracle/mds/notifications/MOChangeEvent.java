/*
 * Stand-in for the Oracle Metadata Services notice that documents of the store changed.
 */
package oracle.mds.notifications;

public class MOChangeEvent {
}
