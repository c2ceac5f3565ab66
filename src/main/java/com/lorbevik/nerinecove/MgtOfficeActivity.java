/*
 * Shows the management office and clubhouse contact details. It starts from localized resource
 * strings and replaces them with values from a SOAP web service when the device is online.
 * onCreate applies the saved language, binds and fills every TextView, and then takes one of two
 * paths: online, it starts a worker thread that runs MgtOfficeWebService; offline, it blanks the
 * shared static fields and calls setData directly. The web call writes its results into static
 * String fields and posts a Message to mHandler, which then runs setData to copy those fields into
 * the views. setData needs the views bound in onCreate, so it must run after them.
 */
package com.lorbevik.nerinecove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MgtOfficeActivity extends Activity {

    private int menu_back_count = 0;
    /**
     * Worker that runs the blocking SOAP call; it is created and started only when isOnline
     * reports a connection.
     */
    private Thread thread = null;
    /**
     * Result of isOnline, stored in onCreate to choose between the service path and the offline
     * path.
     */
    public boolean conn_status = false;
    public ListView mainListView;
    public ArrayAdapter<String> listAdapter;
    /**
     * Name of the SharedPreferences file whose "lang" entry selects the display locale and the
     * language sent to the service.
     */
    public static final String PREFS_NAME = "login";
    /**
     * Static fields are written by the worker thread and read by setData on the main thread; an
     * empty string means no server value, which makes setData fall back to resource text.
     */
    public static String mgt_office_title;
    public static String open_hr;
    public static String tel;
    public static String fax;
    public static String eMail;

    public static String club_office_title;
    public static String club_open_hr;
    public static String club_tel;
    public static String club_fax;
    public static String club_eMail;
    /**
     * Language code sent as the "lang" request property: the saved preference, or the current
     * locale's language when nothing is saved.
     */
    public static String lang;
    public String termsTitle[];
    TextView txt_club;
    TextView txt_club_email, txt_club_email_title;
    TextView txt_club_fax, txt_club_fax_title;
    TextView txt_club_hr, txt_club_hr_title;
    TextView txt_club_tel, txt_club_tel_title;
    TextView txt_office_hr, txt_office_hr_title;
    TextView txt_service_centre;
    TextView txt_office_tel, txt_office_tel_title;
    TextView txt_office_email, txt_office_email_title;
    TextView txt_office_fax, txt_office_fax_title;

    TextView txt_block_title;
    TextView txt_block1_title;
    TextView txt_block1_tel;
    TextView txt_block2_title;
    TextView txt_block2_tel;
    TextView txt_block3_title;
    TextView txt_block3_tel;
    TextView txt_block5_title;
    TextView txt_block5_tel;
    TextView txt_block6_title;
    TextView txt_block6_tel;



    /**
     * Checks only local connectivity, not whether the service is reachable; a null active network
     * (no network at all) yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the worker thread because it does blocking network I/O. It sends fixed identifiers
     * plus lang, stores the reply in the static fields and notifies mHandler. Any exception
     * (network error, cast failure, missing property) is caught and printed, so the views keep the
     * resource defaults set in onCreate.
     */
    protected void MgtOfficeWebService()
    {
        // The SOAPAction is the namespace followed by the method name; it must match what the
        // service expects for GetServiceCenter.
        String SOAP_ACTION_mgtOffice = SoapVal.serviceNameSpace + SoapVal.mgtOffice_method;

        SoapObject request = new SoapObject("http://tempuri.org/", SoapVal.mgtOffice_method);

        // These two identifiers are fixed for every request; only lang varies between calls.
        request.addProperty("projCode", "NC");
        request.addProperty("bldgPhaseNo", "NERINC");
        request.addProperty("lang", lang);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 namespace-qualify the properties the way an ASP.NET .asmx service
        // expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(SoapVal.webserviceUrl);
        try {
            httpTransport.call(SOAP_ACTION_mgtOffice, envelope);
            Object response = envelope.getResponse();

            // "anyType{}" is how ksoap2 renders an empty complex element. An empty reply blanks
            // the fields but posts no message, so setData does not run and the onCreate defaults
            // stay on screen.
            if (response.toString().equals("") || response.toString().equals(null) || response.toString().equals("anyType{}")) {
                open_hr = "";
                tel = "";
                fax = "";
                eMail = "";

                club_open_hr = "";
                club_tel = "";
                club_fax = "";
                club_eMail = "";
            }
            else {
                // The reply is treated as a list whose children are records with named primitive
                // properties; any other shape makes the cast throw, which is caught below.
                SoapObject obj = (SoapObject) envelope.getResponse();

                // Every iteration overwrites the same fields, so with several records the last one
                // wins. With zero children the fields keep their earlier values and the message is
                // still posted.
                for (int propertycount = 0; propertycount < obj.getPropertyCount(); propertycount++)
                {
                    SoapObject spack = (SoapObject) obj.getProperty(propertycount);
                    // getPrimitiveProperty throws when a named property is absent, which aborts
                    // the update before mHandler is notified.
                    open_hr = spack.getPrimitiveProperty("OpeningHours").toString();
                    tel = spack.getPrimitiveProperty("Phone").toString();
                    fax = spack.getPrimitiveProperty("Fax").toString();
                    eMail = spack.getPrimitiveProperty("Email").toString();

                    club_open_hr = spack.getPrimitiveProperty("ClubOpeningHours").toString();
                    club_tel = spack.getPrimitiveProperty("ClubPhone").toString();
                    club_fax = spack.getPrimitiveProperty("ClubFax").toString();
                    club_eMail = spack.getPrimitiveProperty("ClubEmail").toString();
                }

                // The Bundle is empty; only the message's arrival matters, because it moves
                // control to the handler's thread, where views may be changed.
                Bundle bundle = new Bundle();
                Message msg1 = new Message();
                msg1.setData(bundle);
                mHandler.sendMessage(msg1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage, and therefore setData, runs on the main thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            setData();
        }
    };

    /**
     * Back starts LoginActivity with a fade instead of the default back behaviour.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The locale is applied with updateConfiguration before the setText calls with resource ids
     * below, so those strings resolve in the chosen language.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgt_office);

        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();

        // "zh" selects Traditional Chinese and "en" selects English; any other saved value leaves
        // the device locale unchanged.
        if (settings.getString("lang", "").toString().equals("zh"))
            conf.locale = Locale.TRADITIONAL_CHINESE;

        if (settings.getString("lang", "").toString().equals("en"))
            conf.locale = Locale.ENGLISH;

        lang = settings.getString("lang", "").toString();

        // With no saved preference, the configuration's language code is sent; for example, a
        // device set to Japanese sends "ja".
        if(lang.equals(""))
            lang = conf.locale.getLanguage();

        res.updateConfiguration(conf, res.getDisplayMetrics());

        //Resource
        txt_service_centre = (TextView)findViewById(R.id.txt_service_centre);
        txt_office_hr_title = (TextView)findViewById(R.id.txt_office_hr_title);
        txt_office_hr = (TextView)findViewById(R.id.txt_office_hr);
        txt_office_tel_title = (TextView)findViewById(R.id.txt_office_tel_title);
        txt_office_tel = (TextView)findViewById(R.id.txt_office_tel);
        txt_office_email_title = (TextView)findViewById(R.id.txt_office_email_title);
        txt_office_email = (TextView)findViewById(R.id.txt_office_email);
        txt_office_fax_title = (TextView)findViewById(R.id.txt_office_fax_title);
        txt_office_fax = (TextView)findViewById(R.id.txt_office_fax);
        txt_club = (TextView)findViewById(R.id.txt_club);
        txt_club_hr_title = (TextView)findViewById(R.id.txt_club_hr_title);
        txt_club_hr = (TextView)findViewById(R.id.txt_club_hr);
        txt_club_tel_title = (TextView)findViewById(R.id.txt_club_tel_title);
        txt_club_tel = (TextView)findViewById(R.id.txt_club_tel);
        txt_club_email_title = (TextView)findViewById(R.id.txt_club_email_title);
        txt_club_email = (TextView)findViewById(R.id.txt_club_email);
        txt_club_fax_title = (TextView)findViewById(R.id.txt_club_fax_title);
        txt_club_fax = (TextView)findViewById(R.id.txt_club_fax);

        txt_block_title = (TextView)findViewById(R.id.txt_block_title);
        txt_block1_title = (TextView)findViewById(R.id.txt_block1_title);
        txt_block1_tel = (TextView)findViewById(R.id.txt_block1_phone);
        txt_block2_title = (TextView)findViewById(R.id.txt_block2_title);
        txt_block2_tel = (TextView)findViewById(R.id.txt_block2_phone);
        txt_block3_title = (TextView)findViewById(R.id.txt_block3_title);
        txt_block3_tel = (TextView)findViewById(R.id.txt_block3_phone);
        txt_block5_title = (TextView)findViewById(R.id.txt_block5_title);
        txt_block5_tel = (TextView)findViewById(R.id.txt_block5_phone);
        txt_block6_title = (TextView)findViewById(R.id.txt_block6_title);
        txt_block6_tel = (TextView)findViewById(R.id.txt_block6_phone);

        // Resource text fills every field up front, so the screen is complete even if the service
        // call fails or never replies.
        txt_service_centre.setText(R.string.mang_office);
        txt_office_hr_title.setText(R.string.office_hr_title);
        txt_office_tel_title.setText(R.string.office_tel_title);
        txt_office_email_title.setText(R.string.office_email_title);
        txt_office_fax_title.setText(R.string.office_fax_title);

        txt_office_hr.setText(Html.fromHtml(getResources().getString(R.string.office_hr)));
        txt_office_tel.setText(R.string.office_tel);
        txt_office_email.setText(R.string.office_email);
        txt_office_fax.setText(R.string.office_fax);

        txt_club.setText(R.string.clubhouse_title);
        txt_club_hr_title.setText(R.string.office_hr_title);
        txt_club_tel_title.setText(R.string.office_tel_title);
        txt_club_email_title.setText(R.string.office_email_title);
        txt_club_fax_title.setText(R.string.office_fax_title);

        // Club values have no resource default; they are filled only from the service reply.
        txt_club_hr.setText("");
        txt_club_tel.setText("");
        txt_club_email.setText("");
        txt_club_fax.setText("");

        txt_block_title.setText(R.string.block_title);
        txt_block1_title.setText(R.string.block_1_title);
        txt_block1_tel.setText(R.string.block_1_phone);
        txt_block2_title.setText(R.string.block_2_title);
        txt_block2_tel.setText(R.string.block_2_phone);
        txt_block3_title.setText(R.string.block_3_title);
        txt_block3_tel.setText(R.string.block_3_phone);
        txt_block5_title.setText(R.string.block_5_title);
        txt_block5_tel.setText(R.string.block_5_phone);
        txt_block6_title.setText(R.string.block_6_title);
        txt_block6_tel.setText(R.string.block_6_phone);

        conn_status = isOnline();

        if(conn_status)
        {
            // Network calls cannot run on the main thread, so the SOAP call runs here and hands
            // its result back through mHandler.
            thread = new Thread() {

                public void run()
                {
                    try {
                        MgtOfficeWebService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            thread.start();
        }
        else
        {
            // Offline, the fields are blanked so setData takes its default branch. It is called
            // directly because onCreate already runs on the main thread.
            open_hr = "";
            tel = "";
            eMail = "";
            fax = "";

            club_open_hr = "";
            club_tel = "";
            club_fax = "";
            club_eMail = "";

            setData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // CLEAR_TOP finishes any activities above an existing LoginActivity in the task before
            // showing it.
            case R.id.menu_home:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies the static fields into the views. If any office field is empty, it rewrites the
     * resource defaults and leaves the club rows as they were. Otherwise it shows the server
     * values and hides each club row whose value is empty. The phone block is reset from resources
     * on both paths.
     */
    public void setData()
    {
        // One empty office value is enough to discard all four; for example, a reply with fax ""
        // shows the resource hours, phone, email and fax.
        if(open_hr.equals("") || tel.equals("") || fax.equals("") || eMail.equals(""))
        {
            txt_office_hr.setText(Html.fromHtml(getResources().getString(R.string.office_hr)));
            txt_office_tel.setText(R.string.office_tel);
            txt_office_email.setText(R.string.office_email);
            txt_office_fax.setText(R.string.office_fax);
        }
        else
        {
            txt_service_centre.setVisibility(View.VISIBLE);
            txt_office_hr.setVisibility(View.VISIBLE);
            txt_office_tel.setVisibility(View.VISIBLE);
            txt_office_email.setVisibility(View.VISIBLE);
            txt_office_fax.setVisibility(View.VISIBLE);

            txt_office_hr_title.setVisibility(View.VISIBLE);
            txt_office_tel_title.setVisibility(View.VISIBLE);
            txt_office_email_title.setVisibility(View.VISIBLE);
            txt_office_fax_title.setVisibility(View.VISIBLE);

            // Opening hours pass through Html.fromHtml so markup in the text, such as line breaks,
            // renders rather than showing as tags.
            txt_office_hr.setText(Html.fromHtml(open_hr));
            txt_office_tel.setText(tel);
            txt_office_email.setText(eMail);
            txt_office_fax.setText(fax);

            txt_club_hr.setText(Html.fromHtml(club_open_hr));
            txt_club_tel.setText(club_tel);
            txt_club_fax.setText(club_fax);
            txt_club_email.setText(club_eMail);

            // This sets the club header and all four rows together; the per-field checks below
            // then reset each row and its title. For example, if only club_tel is filled, the
            // header and the phone row stay visible and the other rows are hidden.
            if(club_open_hr.equals("") && club_tel.equals("") && club_fax.equals("") && club_eMail.equals(""))
            {
                txt_club.setVisibility(View.GONE);
                txt_club_hr.setVisibility(View.GONE);
                txt_club_tel.setVisibility(View.GONE);
                txt_club_fax.setVisibility(View.GONE);
                txt_club_email.setVisibility(View.GONE);
            }
            else
            {
                txt_club.setVisibility(View.VISIBLE);
                txt_club_hr.setVisibility(View.VISIBLE);
                txt_club_tel.setVisibility(View.VISIBLE);
                txt_club_fax.setVisibility(View.VISIBLE);
                txt_club_email.setVisibility(View.VISIBLE);
            }

            if(club_open_hr.equals(""))
            {
                txt_club_hr.setVisibility(View.GONE);
                txt_club_hr_title.setVisibility(View.GONE);
            }
            else
            {
                txt_club_hr.setVisibility(View.VISIBLE);
                txt_club_hr_title.setVisibility(View.VISIBLE);
            }

            if(club_tel.equals(""))
            {
                txt_club_tel.setVisibility(View.GONE);
                txt_club_tel_title.setVisibility(View.GONE);
            }
            else
            {
                txt_club_tel.setVisibility(View.VISIBLE);
                txt_club_tel_title.setVisibility(View.VISIBLE);
            }

            if(club_fax.equals(""))
            {
                txt_club_fax.setVisibility(View.GONE);
                txt_club_fax_title.setVisibility(View.GONE);
            }
            else
            {
                txt_club_fax.setVisibility(View.VISIBLE);
                txt_club_fax_title.setVisibility(View.VISIBLE);
            }

            if(club_eMail.equals(""))
            {
                txt_club_email.setVisibility(View.GONE);
                txt_club_email_title.setVisibility(View.GONE);
            }
            else
            {
                txt_club_email.setVisibility(View.VISIBLE);
                txt_club_email_title.setVisibility(View.VISIBLE);
            }
        }

        //Always show phone block
        txt_block_title.setVisibility(View.VISIBLE);
        txt_block1_title.setVisibility(View.VISIBLE);
        txt_block1_tel.setVisibility(View.VISIBLE);
        txt_block2_title.setVisibility(View.VISIBLE);
        txt_block2_tel.setVisibility(View.VISIBLE);
        txt_block3_title.setVisibility(View.VISIBLE);
        txt_block3_tel.setVisibility(View.VISIBLE);
        txt_block5_title.setVisibility(View.VISIBLE);
        txt_block5_tel.setVisibility(View.VISIBLE);
        txt_block6_title.setVisibility(View.VISIBLE);
        txt_block6_tel.setVisibility(View.VISIBLE);

        // The phone block text always comes from resources, never from the service reply.
        txt_block_title.setText(R.string.block_title);
        txt_block1_title.setText(R.string.block_1_title);
        txt_block1_tel.setText(R.string.block_1_phone);
        txt_block2_title.setText(R.string.block_2_title);
        txt_block2_tel.setText(R.string.block_2_phone);
        txt_block3_title.setText(R.string.block_3_title);
        txt_block3_tel.setText(R.string.block_3_phone);
        txt_block5_title.setText(R.string.block_5_title);
        txt_block5_tel.setText(R.string.block_5_phone);
        txt_block6_title.setText(R.string.block_6_title);
        txt_block6_tel.setText(R.string.block_6_phone);
    }
}
