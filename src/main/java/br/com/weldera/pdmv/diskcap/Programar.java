/*
 * A scheduling screen takes the address and coordinates passed in its Intent, lets the user pick a
 * date and time in dialogs, and sends everything on to ConfirmaPedidoActivity. The year, month,
 * day, hour and minute fields are seeded from the current clock in setCurrentDateOnView, used to
 * build the dialogs in onCreateDialog, and overwritten by the two dialog listeners. Each listener
 * also rewrites the date and time button labels. On "segue", the button label text, not the
 * numeric fields, is what gets forwarded as DATA and HORA.
 */
package br.com.weldera.pdmv.diskcap;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class Programar extends Activity {
	
	/**
	 * Copied from the incoming Intent in onCreate and passed unchanged to the confirmation screen.
	 */
	public String txtRuaProgra = null;
	public String txtNumeroProgra = null;
	public String complementoProgra = null;
	public String obsProgra = null;
	public String bairroProgra = null;
	public String municipioProgra = null;
	public String txtData = null;
	public String txtHora = null;
	public String latProgra = null;
	public String longProgra = null;
	

	private Button btnChangeDate;
	private Button btnChangeTime;

	/**
	 * Calendar-style values: month is 0-based, hour is 0–23.
	 */
	private int year;
	private int month;
	private int day;
	private TimePicker timePicker1;
	private DatePicker dpResult;
	private int hour;
	private int minute;

	final Context contexto = this;

	static final int DATE_DIALOG_ID = 999;
	static final int TIME_DIALOG_ID = 999;

	public static Activity fechar;
	/**
	 * Each new instance replaces the static fechar reference, so code holding fechar can close the
	 * most recently created screen.
	 */
	public Programar() {
		fechar = this;
	}
	
	// the key event is always reported as handled
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
	        case KeyEvent.KEYCODE_POWER:
	            return true;
	        // Back closes this screen. Power, call and home are swallowed.
	        case KeyEvent.KEYCODE_BACK:
	        	finish();
	        	return true;
	        case KeyEvent.KEYCODE_CALL:
	        case KeyEvent.KEYCODE_HOME:
	            return true;
	        }
		// Keys not listed above go to the default handler, but its result is discarded.
		super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.programar);
		
		Button segue = (Button)findViewById(R.id.button_programar_segue);
		final Button data = (Button)findViewById(R.id.Dia_btn);
		final Button hora = (Button)findViewById(R.id.Horario_btn);
		Intent intent = getIntent();
		
		txtRuaProgra = intent.getStringExtra("RUA");
		txtNumeroProgra = intent.getStringExtra("NUMERO");
		complementoProgra = intent.getStringExtra("COMPLEMENTO");
		obsProgra = intent.getStringExtra("OBS");
		// Incoming keys end in GEO while outgoing keys end in PROGRA, so bairro, município and
		// coordinates are renamed on the way through.
		bairroProgra = intent.getStringExtra("BAIRROGEO");
		municipioProgra = intent.getStringExtra("MUNICIPIOGEO");
		latProgra = intent.getStringExtra("LATGEO");
		longProgra = intent.getStringExtra("LONGGEO");
		setCurrentDateOnView();
		addListenerOnButton();
		
		
	segue.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Labels may hold the hj/agora string resources or a formatted "d/m/yyyy " and
			// "HH:mm", depending on what the listeners last wrote.
			txtHora = hora.getText().toString();
			txtData =  data.getText().toString();
			
			Intent Iconfirma = new Intent(contexto,ConfirmaPedidoActivity.class);
			
			Iconfirma.putExtra("RUA",txtRuaProgra);
			Iconfirma.putExtra("NUMERO",txtNumeroProgra);
			Iconfirma.putExtra("COMPLEMENTO",complementoProgra);
			Iconfirma.putExtra("OBS",obsProgra);
			Iconfirma.putExtra("BAIRROPROGRA",bairroProgra);
			Iconfirma.putExtra("MUNICIPIOPROGRA",municipioProgra);
			Iconfirma.putExtra("DATA",txtData);
			Iconfirma.putExtra("HORA",txtHora);
			Iconfirma.putExtra("LATPROGRA",latProgra);
			Iconfirma.putExtra("LONGPROGRA", longProgra);
			
			startActivity(Iconfirma);
			
		}
	});
	}
	
	// display current date
	public void setCurrentDateOnView() {

		dpResult = (DatePicker) findViewById(R.id.dpResult);
		timePicker1 = (TimePicker) findViewById(R.id.timePicker1);

		
		// Uses the default time zone, and its month is 0-based, matching what DatePicker.init
		// expects.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		
		// set current date into datepicker
		dpResult.init(year, month, day, null);
		timePicker1.setCurrentHour(hour);
		timePicker1.setCurrentMinute(minute);

	}

	public void addListenerOnButton() {

		btnChangeDate = (Button) findViewById(R.id.Dia_btn);
		btnChangeTime = (Button) findViewById(R.id.Horario_btn);

		btnChangeDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// showDialog(1) reaches onCreateDialog case 1 only the first time. Afterwards the
				// activity reuses the cached dialog, so it is not rebuilt from the current fields.
				showDialog(1);

			}

		});
		
		btnChangeTime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showDialog(2);

			}

		});

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new DatePickerDialog(this, datePickerListener, year, month,day);

		case 2:	
			// false selects a 12-hour picker. The listener still receives hour as 0–23.
			return new TimePickerDialog(this, timePickerListener, hour, minute,false);
		}
		return null;
	}
	
	
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into datepicker also
			dpResult.init(year, month, day, null);
			Calendar d = Calendar.getInstance();
			// a later date shows the chosen date and time, otherwise "today" and "now"
			if(((day > d.get(Calendar.DAY_OF_MONTH)) && (month == d.get(Calendar.MONTH)) && (year == d.get(Calendar.YEAR)) || (month > d.get(Calendar.MONTH)) && (year == d.get(Calendar.YEAR)) || (year > d.get(Calendar.YEAR)))) {
			  // month+1 turns the 0-based month into a 1-based label. Day and month are not
			  // zero-padded, and a trailing space is appended.
			  btnChangeDate.setText(new StringBuilder().append(day).append("/").append((month+1)).append("/").append(year).append(" "));
			  btnChangeTime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
			}else{
			  btnChangeDate.setText(R.string.hj);
			  btnChangeTime.setText(R.string.agora);
			}
		}
	};
	
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

		// when dialog box is closed, below method will be called.
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			
			// set selected time into timepicker
			timePicker1.setCurrentHour(hour);
			timePicker1.setCurrentMinute(minute);
			Calendar e = Calendar.getInstance();
			// Shows agora only when the chosen time is not after the current time and the stored
			// date is not after today. Example: at 14:30 today, 14:10 shows agora and leaves the
			// date label alone, while 14:45 shows "14:45" and the date. With tomorrow's date, any
			// time shows both labels.
			if (((hour <= e.get(Calendar.HOUR_OF_DAY)) && !((hour == e.get(Calendar.HOUR_OF_DAY)) && (minute > e.get(Calendar.MINUTE))))&&
					!((day > e.get(Calendar.DAY_OF_MONTH)) && (month == e.get(Calendar.MONTH)) && (year == e.get(Calendar.YEAR)))&&
					!((month > e.get(Calendar.MONTH)) && (year == e.get(Calendar.YEAR)))&&
					!(year > e.get(Calendar.YEAR))){
				btnChangeTime.setText(R.string.agora);
			} else {
				btnChangeTime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
				btnChangeDate.setText(new StringBuilder().append(day).append("/").append((month+1)).append("/").append(year).append(" "));
			  }
			
		}
	};

	/**
	 * Two-digit form for label text, e.g. 7 → "07" and 45 → "45".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
}
