/*
 * Series that PowerSupply derives from a model name, shown in the Series column.
 */
package pscs.enums;

public enum EnmSerial {
	HCS2, HCS3, KPS, NEP, NTP, SDP2old, SDP2new, SDP3, SSP8080, SSP8XXX, SSP9
}
