package br.com.weldera.pdmv.diskcap.utils;

/**
 * Singleton para utilização do controle de cancelamento de upload de PEDIDO
 */
public class CancelDownloadSingleton {

	private static CancelDownloadSingleton instance;
	/**
	 * Starts false and stays set across uses until setCancel(false) is called.
	 */
	private boolean cancel = false;

	public static CancelDownloadSingleton getInstance() {
		if (instance == null) {
			instance = new CancelDownloadSingleton();
		}
		return instance;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancell) {
		this.cancel = cancell;
	}

}
