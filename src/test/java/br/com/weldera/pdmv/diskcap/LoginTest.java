package br.com.weldera.pdmv.diskcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.weldera.pdmv.diskcap.utils.ClientSingleton;
import br.com.weldera.pdmv.diskcap.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in, staying connected and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void servidor() throws Exception {
		Apoio.servidor();
	}

	/**
	 * Returns the intent of the next started activity, or null when the login fails and nothing is
	 * started.
	 */
	private static Intent entrar(LoginActivity login, String email, String senha) throws Exception {
		((EditText) login.findViewById(R.id.logEditEmail)).setText(email);
		((EditText) login.findViewById(R.id.logEditSenha)).setText(senha);
		login.findViewById(R.id.logButtonOk).performClick();
		final Activity a = login;
		// Since && binds tighter than ||, this waits for the screen to finish, or for a dialog
		// that is not the progress dialog shown during the request. Without that exclusion the
		// wait would end as soon as the progress dialog opened.
		Apoio.esperar(() -> a.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void loginAbreOMapa() throws Exception {
		String email = Apoio.cadastrar();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		Intent proxima = entrar(login, email, Apoio.SENHA);
		// With no pending order, a successful login goes to the map. The session's e-mail and
		// token are then in ClientSingleton.
		assertEquals(Map.class.getName(), proxima.getComponent().getClassName());
		assertEquals(email, ClientSingleton.getInstance().getCliente().getEmail());
		assertNotNull(ClientSingleton.getInstance().getCliente().getToken());
	}

	@Test
	public void respostaLongaComAcentosChegaInteira() throws Exception {
		// Two-byte letters on both sides of an odd byte, so one of the 2048-byte reads ends inside a letter.
		String nome = "ã".repeat(1100) + "a" + "ã".repeat(1100);
		String email = Apoio.cadastrar(nome);
		entrar(Robolectric.setupActivity(LoginActivity.class), email, Apoio.SENHA);
		// The whole name is compared, so a truncated body or a letter split between reads shows up
		// as a mismatch.
		assertEquals(nome, ClientSingleton.getInstance().getCliente().getNome());
	}

	@Test
	public void loginComCorridaPendenteAbreALista() throws Exception {
		// Logging in through Apoio gives a token for placing the order. The order is for tomorrow
		// and so stays pending, and the screen's own login then opens the order list and not the
		// map.
		String email = Apoio.logado();
		Apoio.pedir(false);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		Intent proxima = entrar(login, email, Apoio.SENHA);
		assertEquals(AcompanhamentoListActivity.class.getName(), proxima.getComponent().getClassName());
	}

	@Test
	public void errosDoLogin() throws Exception {
		String email = Apoio.cadastrar();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);

		login.findViewById(R.id.logButtonOk).performClick();
		// An empty form shows the erro toast without a request.
		assertEquals(login.getString(R.string.erro), ShadowToast.getTextOfLatestToast());

		// A wrong password starts no activity and leaves the server's message in a dialog.
		assertNull(entrar(login, email, "errada"));
		assertEquals("E-mail ou senha inválidos", Apoio.mensagem(ShadowAlertDialog.getLatestAlertDialog()));

		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the connectivity check fail, so the click shows
		// seminternet before any request.
		shadowOf(cm).setActiveNetworkInfo(null);
		login.findViewById(R.id.logButtonOk).performClick();
		assertEquals(login.getString(R.string.seminternet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manterConectadoEntraSozinhoESairLimpa() throws Exception {
		String email = Apoio.cadastrar();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((CheckBox) login.findViewById(R.id.checkBoxManterConectado)).setChecked(true);
		entrar(login, email, Apoio.SENHA);
		// Keep-connected stores the e-mail under "usuario".
		assertEquals(email, Util.getPreference(login, "usuario", ""));

		LoginActivity outra = Robolectric.setupActivity(LoginActivity.class);
		// With that preference stored, a new login screen signs in by itself, finishes and opens
		// the map without anything typed.
		Apoio.esperar(outra::isFinishing);
		assertEquals(Map.class.getName(), shadowOf(outra).getNextStartedActivity().getComponent().getClassName());

		// The menu item with always-connected on: preferences cleared, back to login.
		Map map = Robolectric.setupActivity(Map.class);
		// Clicking the menu item from the options menu clears the session flag and the stored
		// user, then starts the login screen.
		shadowOf(map).clickMenuItem(R.id.icontext);
		assertFalse(ClientSingleton.getInstance().isSempreConectado());
		assertEquals("", Util.getPreference(map, "usuario", ""));
		assertEquals(LoginActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		// The back key without it: the stored user is cleared and login opens.
		Util.setPreference(map, "usuario", email);
		// The user is stored again so the back key has something to clear.
		Map outroMapa = Robolectric.setupActivity(Map.class);
		outroMapa.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("", Util.getPreference(map, "usuario", ""));
		assertTrue(outroMapa.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(outroMapa).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void desmarcarManterConectadoNaoGuardaASenha() throws Exception {
		String email = Apoio.cadastrar();
		// A stored user with a wrong "chave" makes the login screen try an automatic login at
		// start. The wait below expects a non-progress dialog from that attempt before the box is
		// unchecked.
		Util.setPreference(RuntimeEnvironment.getApplication(), "usuario", email);
		Util.setPreference(RuntimeEnvironment.getApplication(), "chave", "errada");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		Apoio.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		((CheckBox) login.findViewById(R.id.checkBoxManterConectado)).setChecked(false);
		entrar(login, email, Apoio.SENHA);
		assertTrue(login.isFinishing());
		assertFalse(ClientSingleton.getInstance().isSempreConectado());
		// A manual login with the box unchecked empties "chave" instead of leaving the wrong value
		// there.
		assertEquals("", Util.getPreference(login, "chave", ""));
	}
}
