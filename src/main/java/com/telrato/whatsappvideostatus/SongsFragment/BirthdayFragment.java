/*
 * Shows one category of videos in a two-column grid and opens a tapped video in
 * SongsVideoPlayerActivity. When the view is first laid out, and on each pull-to-refresh, the
 * fragment clears its static list. If Utility reports the device online, it starts an AsyncTask
 * that posts the category to a web service on a background thread and parses the JSON reply into
 * Model objects. Back on the UI thread, the task stops the spinner, copies any result into the
 * static list and builds a new adapter when the list is not empty. A tap records the position,
 * copies the whole list into Utility.arrayList_Tmp and sends the chosen video's URL and title as
 * intent extras.
 */
package com.telrato.whatsappvideostatus.SongsFragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.SongsActivity.SongsVideoPlayerActivity;
import com.telrato.whatsappvideostatus.SongsAdapter.AllVideoAdapter;
import com.telrato.whatsappvideostatus.SongsItemClickSupport.ItemClickSupport;
import com.telrato.whatsappvideostatus.SongsModel.Model;
import com.telrato.whatsappvideostatus.SongsUtils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayFragment extends Fragment {
    /**
     * Static, so the last tapped grid position outlives this fragment instance; it is written on
     * every tap before the player starts.
     */
    public static int position_remove;
    /**
     * Static list shared by every instance of this class; the tap handler, the refresh paths and
     * onPostExecute read or replace its contents on the UI thread.
     */
    public static ArrayList<Model> arrVideoData = new ArrayList<>();
    RecyclerView recyer_view;
    /**
     * Sent as the category form field, so this value alone picks which videos the service returns.
     */
    String title_tag="Birthday Video";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Written on the background thread with the reply's success value; only 1 leads to parsed
     * data.
     */
    int success;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lasted_frg, container, false);
        viewBind(view);
        return view;
    }

    private void viewBind(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyer_view = (RecyclerView) view.findViewById(R.id.recyer_view);
        ItemClickSupport.addTo(recyer_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (Utility.isOnline(getActivity())) {
                    // The ad is attempted only when online, and the player opens afterwards on
                    // both paths.
                    Utility.fullScreenAd(getActivity());
                }
                position_remove = position;
                // Replaced with every item of the list in the same order, so position_remove
                // indexes the same video in Utility.arrayList_Tmp.
                Utility.arrayList_Tmp.clear();
                Utility.arrayList_Tmp.addAll(arrVideoData);
                Intent mainIntent = new Intent(getActivity(), SongsVideoPlayerActivity.class);
                // The position comes from the adapter built over arrVideoData, which is told of
                // every clear, so it is in range.
                mainIntent.putExtra("video_url", arrVideoData.get(position).getVideo_url());
                mainIntent.putExtra("video_title", arrVideoData.get(position).getVideo_title());
                startActivity(mainIntent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before the fetch starts, and the grid's adapter is told; if offline, the
                // list and the grid stay empty.
                arrVideoData.clear();
                // No adapter exists until a fetch with at least one video has reached Loaad, so
                // this check avoids a null call.
                if (recyer_view.getAdapter() != null) {
                    recyer_view.getAdapter().notifyDataSetChanged();
                }
                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Posting queues the first load on the UI thread after onCreateView has returned, rather
        // than running it inside it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                arrVideoData.clear();
                // The spinner is turned on here and is turned off either in onPostExecute or in
                // the offline branch, so every path ends with it hidden.
                swipeRefreshLayout.setRefreshing(true);
                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Runs getAdDataStart off the UI thread and hands its list, or null on failure, to
     * onPostExecute on the UI thread, where the views and the static list are touched.
     */
    private class VideoStatusDataStartFetch extends AsyncTask<Void, Void, ArrayList<Model>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<Model> doInBackground(Void... voids) {
            return getAdDataStart();
        }

        @Override
        protected void onPostExecute(ArrayList<Model> fetched) {
            super.onPostExecute(fetched);
            swipeRefreshLayout.setRefreshing(false);
            // A null result keeps the current list, while a non-null one, even an empty one,
            // replaces it. For example, 5 parsed videos give a list of 5, whatever it held before.
            if (fetched != null) {
                arrVideoData.clear();
                arrVideoData.addAll(fetched);
            }
            // Called for both outcomes; it attaches an adapter only when the list holds at least
            // one item.
            Loaad();
        }
    }

    /**
     * Sends category=title_tag as a form field and returns the videos of the "data" array when
     * "success" is 1. Any other success value, a network error or malformed JSON returns null,
     * which leaves the list as it was, with no message.
     */
    private ArrayList<Model> getAdDataStart() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://videostatus.example/videostatus_adservice/get_all_video_data.php");
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            // For example, the body goes out URL-encoded as category=Birthday+Video.
            nameValuePairs.add(new BasicNameValuePair("category", title_tag));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            // The HTTP status code is not checked, so a non-JSON error body goes straight to the
            // parser and ends in null.
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);
            JSONObject jsonObject = new JSONObject(result);
            // getInt throws JSONException when the key is missing or not numeric, which returns
            // null below; a string such as "1" is coerced and counts as success.
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<Model> fetched = new ArrayList<>();
                // Each entry needs name, video_url and img_url strings. One missing key aborts the
                // loop with JSONException and drops the entries already parsed.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    String title = c.getString("name");
                    String path = c.getString("video_url");
                    String image_path = c.getString("img_url");
                    Model adData = new Model();
                    adData.setVideo_title(title);
                    adData.setVideo_url(path);
                    adData.setImage_url(image_path);
                    fetched.add(adData);
                    // Gets the same list being built on every pass, so its last call sees all
                    // entries; with an empty data array it is never called.
                    Model.setArrVideoStatus(fetched);
                }
                Log.d("Tag", "" + fetched.size());
                return fetched;


            }
        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        } finally {
            // Runs after the return above, after a non-1 success value and after any caught
            // exception, so the client's connections are released on every path.
            httpclient.getConnectionManager().shutdown();
        }
        // Reached when success is not 1 or when one of the listed exceptions was caught.
        return null;
    }


    /**
     * Each call with data creates a fresh adapter and a two-column vertical GridLayoutManager over
     * the static list, replacing any adapter already attached.
     */
    private void Loaad() {
        // With an empty list no new adapter is set, so the grid keeps whatever adapter it had, or
        // none before the first successful fetch.
        if (arrVideoData.size() > 0) {
            AllVideoAdapter albumsAdapter = new AllVideoAdapter(getActivity(), arrVideoData);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            recyer_view.setItemAnimator(new DefaultItemAnimator());
            recyer_view.setLayoutManager(linearLayoutManager);
            recyer_view.setAdapter(albumsAdapter);
        }
    }
}
