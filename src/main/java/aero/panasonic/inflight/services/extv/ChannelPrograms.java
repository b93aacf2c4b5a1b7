/*
 * Pairs a Channel with the programs listed for it, which is the element type ProgramListener
 * receives. Both fields stay null until the protected setters run, and equals, hashCode and
 * toString read both.
 */
package aero.panasonic.inflight.services.extv;

import java.util.List;

/**
 * Encapsulates data regarding the programs on a channel.
 */
public class ChannelPrograms {

    private Channel channel;
    private List<Program> programs;


    ChannelPrograms() {

    }

    public Channel getChannel() {
        return channel;
    }

    protected void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Gets the list of programs for the channel.
     * @return List of programs.
     */
    public List<Program> getPrograms() {
        return programs;
    }

    protected void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChannelPrograms)) {
            return false;
        }
        if (o == this) {
            return true;
        }

        ChannelPrograms other = (ChannelPrograms) o;
        // Channel.equals ignores status, type and soundtrack, and the program list must match
        // element by element in the same order.
        return channel.equals(other.channel) && programs.equals(other.programs);
    }

    @Override
    public int hashCode() {
        // Gives channel hash times 37 plus the list hash. Example: channel hash 2 and list hash 5
        // give 79.
        int hash = 0;

        hash += channel.hashCode();

        hash *= 37;
        hash += programs.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append( "Channel: ").append(channel);
        buffer.append("Programs: ").append(programs);
        return buffer.toString();
    }
}
