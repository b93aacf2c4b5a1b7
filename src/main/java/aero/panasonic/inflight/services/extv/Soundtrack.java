package aero.panasonic.inflight.services.extv;

/**
 * A soundtrack of a channel: its name and a second, optional text.
 */
class Soundtrack {
    private String name;
    private String other;

    Soundtrack(String name, String other) {
        this.name = name;
        this.other = other;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
