/*
 * Repeating broadcast task that formats the broadcast message once per run and sends every line to
 * each online player.
 */
package com.ralratec;

import org.bukkit.entity.Player;

public class Timer extends Thread{
	@Override
	public void run(){
		String[] message = OnlineList.formatMessage(OnlineList.BROADCAST_MESSAGE, null);
		for (Player player : OnlineList.server.getOnlinePlayers()) {
			for (int i = 0; i < message.length; i++) {
				player.sendMessage(message[i]);
			}
		}
	}
}
