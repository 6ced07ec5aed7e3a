/*
 * Subclasses pass a URL and either a token or a JSON body, then call executeService. The task
 * picks GET or POST only by whether json is null. Subclasses such as PedidoService override the
 * background method, call super first and parse getResponse with Gson only when getSuccess is
 * true. They then show the outcome in postExecuteSuccess, which runs on the UI thread.
 */
package br.com.weldera.pdmv.diskcap.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.weldera.pdmv.diskcap.ws.WebServiceCliente;

/**
 * Base dos serviços: faz o GET (com o token) ou o POST (do JSON) em segundo plano, mostrando o
 * diálogo de progresso da mensagem dada (0 para nenhum), e chama postExecuteSuccess na thread da
 * tela ao terminar, tenha a requisição dado certo ou não.
 */
public abstract class ConsumeService {

	private Activity activity;
	private String url;
	private String json;
	private String token;
	private int mensagem;
	private boolean success;
	private StringBuilder response;
	private ProgressDialog progresso;
	/**
	 * A fresh AsyncTask is made for each executeService call, since an AsyncTask instance can run
	 * only once.
	 */
	private Tarefa tarefa;

	/** GET */
	public ConsumeService(Activity activity, String url, int mensagem, String token) {
		this.activity = activity;
		this.url = url;
		this.mensagem = mensagem;
		this.token = token;
	}

	/** POST */
	public ConsumeService(Activity activity, String url, String json, int mensagem) {
		this.activity = activity;
		this.url = url;
		this.json = json;
		this.mensagem = mensagem;
	}

	public void executeService() {
		tarefa = new Tarefa();
		tarefa.execute();
	}

	protected void preExecute() {
		if (mensagem != 0) {
			// The dialog is indeterminate and not cancelable, so the user waits until
			// onPostExecute dismisses it.
			progresso = ProgressDialog.show(activity, "", activity.getString(mensagem), true, false);
		}
	}

	protected void executeRequestBackground() {
		guardarResposta(new WebServiceCliente(token).get(url));
	}

	protected void executePostBackground() {
		guardarResposta(new WebServiceCliente().post(url, json));
	}

	protected abstract void postExecuteSuccess();

	private void guardarResposta(StringBuilder[] resultado) {
		// Success requires the text of the first element to be exactly 200. The second element is
		// kept as the response even when that check fails.
		success = resultado[0] != null && resultado[0].toString().equals("200");
		response = resultado[1];
	}

	public boolean getSuccess() {
		return success;
	}

	public StringBuilder getResponse() {
		return response;
	}

	public AsyncTask.Status getAsyncStatus() {
		// Reports PENDING until executeService creates the task.
		return tarefa == null ? AsyncTask.Status.PENDING : tarefa.getStatus();
	}

	private class Tarefa extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			preExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (json == null) {
				executeRequestBackground();
			} else {
				executePostBackground();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progresso != null && progresso.isShowing()) {
				progresso.dismiss();
			}
			postExecuteSuccess();
		}
	}
}
