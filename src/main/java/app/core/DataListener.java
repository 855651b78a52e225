package app.core;

/** Where a gesture controller's data is sent: DongleWrapper, which holds the BLE dongle. */
public interface DataListener {
}
