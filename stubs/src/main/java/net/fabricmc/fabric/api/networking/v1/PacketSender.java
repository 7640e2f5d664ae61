// Stand-in for Fabric API's PacketSender: the connection's side, handed to listeners and receivers (the mod sends through the networking classes).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
