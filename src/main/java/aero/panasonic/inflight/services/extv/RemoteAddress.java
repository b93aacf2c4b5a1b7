/*
 * Holds a channel stream's address and port as plain strings, both set once in the constructor,
 * and formats them together in toString.
 */
package aero.panasonic.inflight.services.extv;

class RemoteAddress {
    private String address;
    private String port;

    public RemoteAddress(String address, String port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ChannelRemoteAddress: ").append(address);
        sb.append("ChannelRemotePort : ").append(port);
        return sb.toString();
    }
}
