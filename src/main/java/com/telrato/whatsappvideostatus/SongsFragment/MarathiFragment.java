/*
 * Lists videos in the "Marathi Video" category in a two-column grid and opens a player on tap,
 * without requesting an ad. The fragment's view setup registers tap and pull-to-refresh listeners
 * and posts an initial load. Each load empties the static arrVideoData and runs
 * VideoStatusDataStartFetch. That task calls getAdDataStart on a worker thread to POST the
 * category and parse the JSON reply. Back on the UI thread it fills arrVideoData and calls Loaad,
 * which attaches a new grid adapter when there are items.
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

import org.apache.http.HttpEntity;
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

public class MarathiFragment extends Fragment {
    /**
     * Posted as the "category" field, choosing which videos the server sends back.
     */
    String title_tag = "Marathi Video";
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyer_view;
    /**
     * Static, so it is shared across instances and outlives the view. It is written and read on
     * the UI thread only.
     */
    public static ArrayList<Model> arrVideoData = new ArrayList<>();
    /**
     * Set on the worker thread by getAdDataStart; items are parsed only when it equals 1.
     */
    int success;
    /**
     * Holds the index of the last tapped item; only written here.
     */
    public static int position_remove = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold the swipe_refresh_layout and recyer_view ids that viewBind looks
        // up.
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

                // No ad is requested here; the tap goes straight to the player.
                position_remove = position;

                // Copies the current items, in grid order, into the shared Utility list before
                // starting the player.
                Utility.arrayList_Tmp.clear();
                Utility.arrayList_Tmp.addAll(arrVideoData);

                Intent intent = new Intent(getActivity(), SongsVideoPlayerActivity.class);
                // Position is used directly as an index into arrVideoData.
                intent.putExtra("video_url", arrVideoData.get(position).getVideo_url());
                intent.putExtra("video_title", arrVideoData.get(position).getVideo_title());
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and tells the adapter, so the grid clears while the fetch runs.
                arrVideoData.clear();
                if (recyer_view.getAdapter() != null) {
                    recyer_view.getAdapter().notifyDataSetChanged();
                }
                if (Utility.isOnline(getActivity())) {
                    new VideoStatusDataStartFetch().execute();
                } else {
                    // Without a task to finish, the spinner would keep turning, so it is stopped
                    // here.
                    Toast.makeText(getActivity(), "Required Internet Connection..", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Runs after the view is attached. The spinner is switched on by hand because
        // setRefreshing(true) does not fire onRefresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                arrVideoData.clear();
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
     * A fresh instance is created per load, as an AsyncTask executes only once.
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
            // Stopped whether or not the fetch succeeded.
            swipeRefreshLayout.setRefreshing(false);
            // Null comes from an exception or a success other than 1, and leaves arrVideoData
            // unchanged.
            if (fetched != null) {
                arrVideoData.clear();
                arrVideoData.addAll(fetched);
            }
            // Runs even for null; the size check lives in Loaad.
            Loaad();
        }
    }

    private ArrayList<Model> getAdDataStart() {
        // One client per fetch; the finally block shuts down its connection manager on every exit
        // path.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://videostatus-api.example/videostatus_adservice/get_all_video_data.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("category", title_tag));
            // One form pair, so the body is category=Marathi+Video.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            String result = EntityUtils.toString(entity);
            Log.i("Response : ", "" + result);
            // The reply must be an object with an int "success" and, when it is 1, a "data" array
            // of objects with "name", "video_url" and "img_url". Example: a two-entry array gives
            // a returned list of size 2, in array order.
            JSONObject jobject = new JSONObject(result);
            success = jobject.getInt("success");
            // Any other value skips the array and reaches return null.
            if (success == 1) {
                JSONArray jsonArray = jobject.getJSONArray("data");
                // A new list per fetch; onPostExecute copies it into arrVideoData on the UI thread.
                ArrayList<Model> fetched = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    // A missing key throws and ends parsing, dropping the items already added.
                    String title = jsonobject.getString("name");
                    String path = jsonobject.getString("video_url");
                    String image_path = jsonobject.getString("img_url");

                    Model item = new Model();
                    item.setVideo_title(title);
                    item.setVideo_url(path);
                    item.setImage_url(image_path);
                    fetched.add(item);

                    // Hands Model this fetch's list.
                    Model.setArrVideoStatus(fetched);

                }
                Log.d("Tag", "" + fetched.size());
                // May be empty if "data" is empty. onPostExecute then clears arrVideoData, and
                // Loaad changes nothing.
                return fetched;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return null;

    }

    private void Loaad() {

        // On an empty list the previous adapter stays attached.
        if (arrVideoData.size() > 0) {
            // A new adapter and layout manager are made for every non-empty load.
            AllVideoAdapter albumsAdapter = new AllVideoAdapter(getActivity(), arrVideoData);
            // Two vertical columns, in normal order.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            recyer_view.setItemAnimator(new DefaultItemAnimator());
            recyer_view.setLayoutManager(layoutManager);
            recyer_view.setAdapter(albumsAdapter);
        }
    }

}
