package unnamed;

public interface ServerConstants {

    /** The Yahoo hosts of the secondary link, from the MIDlet property Ola-Chat-Hosts (see TypeResolver). */
    String[] CHAT_HOSTS = TypeResolver.getInstance().getChatHosts();
}
