/*
 * Connection kinds a ConnInfo can name; RS485 is the only one.
 */
package pscs.enums;

public enum EnmBeanConnectType {
	RS485
}
