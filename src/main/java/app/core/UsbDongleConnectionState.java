/*
 * An immutable snapshot of three connection flags, one for the USB dongle and one for each of two
 * players, compared and hashed by value.
 */
package app.core;

public final class UsbDongleConnectionState
{
    public final boolean dongleUsbConnected;
    public final boolean player1Connected;
    public final boolean player2Connected;
    
    public UsbDongleConnectionState(final boolean dongleUsbConnected, final boolean player1Connected, final boolean player2Connected) {
        this.dongleUsbConnected = dongleUsbConnected;
        this.player1Connected = player1Connected;
        this.player2Connected = player2Connected;
    }
    
    /**
     * Looks only at the two player flags and ignores dongleUsbConnected, so it can report true
     * even when the dongle flag is false.
     */
    public final boolean isAnyPlayerConnected() {
        return this.player1Connected || this.player2Connected;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UsbDongleConnectionState)) {
            return false;
        }
        final UsbDongleConnectionState usbDongleConnectionState = (UsbDongleConnectionState)o;
        return this.dongleUsbConnected == usbDongleConnectionState.dongleUsbConnected && this.player1Connected == usbDongleConnectionState.player1Connected && this.player2Connected == usbDongleConnectionState.player2Connected;
    }
    
    @Override
    public int hashCode() {
        // Each flag maps to 1231 for true or 1237 for false, and the three are folded with
        // multiplier 31. With all three false, the result is (1237*31+1237)*31+1237 = 1228341.
        return ((this.dongleUsbConnected ? 1231 : 1237) * 31 + (this.player1Connected ? 1231 : 1237)) * 31 + (this.player2Connected ? 1231 : 1237);
    }
    
    @Override
    public String toString() {
        // Prints the flags in constructor order, for example
        // UsbDongleConnectionState(dongleUsbConnected=true, player1Connected=false,
        // player2Connected=false).
        final boolean dongleUsbConnected = this.dongleUsbConnected;
        final boolean player1Connected = this.player1Connected;
        final boolean player2Connected = this.player2Connected;
        final StringBuilder sb = new StringBuilder();
        sb.append("UsbDongleConnectionState(dongleUsbConnected=");
        sb.append(dongleUsbConnected);
        sb.append(", player1Connected=");
        sb.append(player1Connected);
        sb.append(", player2Connected=");
        sb.append(player2Connected);
        sb.append(")");
        return sb.toString();
    }
}
