/*
 * Shows a two-column grid of app entries and opens the tapped entry's store page, with a
 * background routine that downloads and logs a text list over HTTP. onCreate builds a
 * ProductAdapter, fills it with entries in a fixed order, attaches it to the RecyclerView and then
 * registers a click listener. The listener reads the tapped Product back from the adapter by
 * position and opens its link, first through the Play Store app and, if that throws, through any
 * app that can view the URI. getData does its network work on a new thread, logs the response,
 * then tries to load an asset image into an ImageView.
 */
package com.pelvenor.volcano;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PlayStoreActivity extends AppCompatActivity {
    /**
     * Shared between onCreate, which fills it, and the click listener, which reads items from it
     * by position, so entries must be added before any tap can arrive.
     */
    ProductAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playstore);

        // Must come after setContentView, because findViewById searches the layout that call
        // inflated.
        recyclerView = findViewById(R.id.recyclerView);

        // A span count of 2 gives two columns, so the 36 entries added below fill 18 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ProductAdapter();

        // 무료에 만들었던 어플들 등록
        adapter.addItem(new Product("카카오택시 고속화", "https://play.google.com/store/apps/details?id=com.pelvenor.taxipicker",
                "카카오 택시의 알림을 핸드폰에 빠르게 수신하도록 도와주는 앱니다.", R.drawable.p1));
        // Each Product gets a display name, a store URL, a description and a drawable resource;
        // the order of these calls is the order of the adapter's list that getItem indexes.
        adapter.addItem(new Product("캠핑장 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.camp",
                "전국 야영 (캠핑장) 정보 (야영장주소, 편의시설 등)를 제공합니다.", R.drawable.p4));
        adapter.addItem(new Product("전국 무료 Wi-Fi", "https://play.google.com/store/apps/details?id=com.pelvenor.freewifi",
                "전국 무료와이파이 정보(설치장소, 서비스제공사 등)를 제공합니다.", R.drawable.p2));
        adapter.addItem(new Product("무인교통단속카메라", "https://play.google.com/store/apps/details?id=com.pelvenor.carfine",
                "전국 무인교통단속카메라 정보(설치장소, 단속구분 등)를 제공합니다.", R.drawable.p33));
        adapter.addItem(new Product("전국 낚시터 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.fish",
                "전국의 낚시터 정보를 지도에 표시합니다.", R.drawable.p7));
        adapter.addItem(new Product("전기 자동차 충전소", "https://play.google.com/store/apps/details?id=com.pelvenor.carcharge",
                "전국 공공 및 민간 충전기 운영현황 실시간 제공합니다..", R.drawable.p34));
        adapter.addItem(new Product("자동차 검사소 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.cartest",
                "전국 자동차검사소 정보(자동차검사소유형, 검사진로수 등)를 제공합니다.", R.drawable.p13));
        adapter.addItem(new Product("자전거 보관소 위치", "https://play.google.com/store/apps/details?id=com.pelvenor.bikepark",
                "전국 자전거보관소 정보(보관소위치, 공기주입기비치여부, 수리대설치여부 등)를 제공합니다.", R.drawable.p11));
        adapter.addItem(new Product("박물관 미술관 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.museum",
                "전국 박물관미술관 정보(휴관일, 관람시간, 관람료 등)를 제공합니다.", R.drawable.p8));
        adapter.addItem(new Product("졸음 쉼터 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.shelter",
                "전국 졸음쉼터 정보(주소, 주차가능면수 등)를 제공합니다.", R.drawable.p5));
        adapter.addItem(new Product("수면영상 우주편", "https://play.google.com/store/apps/details?id=com.pelvenor.sleep",
                "보고있으면 잠이 솔솔 오는 영상을 간단히 플레이하는 앱입니다.(인터넷 사용안함)", R.drawable.p6));
        adapter.addItem(new Product("전국 시티투어 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.citytour",
                "시티투어정보(시티투어코스명, 시티투어탑승장소 등)를 제공합니다.", R.drawable.p35));
        adapter.addItem(new Product("전국교통약자이동지원", "https://play.google.com/store/apps/details?id=com.pelvenor.trafficweaker",
                "전국 교통약자이동지원센터 정보(보유차량대수, 슬로프형휠체어차량대수 등)를 제공합니다.", R.drawable.p36));
        adapter.addItem(new Product("안전비상벨위치", "https://play.google.com/store/apps/details?id=com.pelvenor.ebell",
                "전국 안전비상벨위치 정보를 제공합니다.", R.drawable.p16));
        adapter.addItem(new Product("전국 관광지 지도", "https://play.google.com/store/apps/details?id=com.pelvenor.tourist",
                "전국 관광지 정보(편익시설, 관광지소개 등)를 제공합니다.", R.drawable.p37));
        adapter.addItem(new Product("전국 세차장 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.carwash",
                "전국의 세차장 정보를 지도위에 공유합니다.", R.drawable.p17));
        adapter.addItem(new Product("삼성증권 고속화", "https://play.google.com/store/apps/details?id=com.pelvenor.ssstockpicker",
                "삼성증권의 알림(매수,매도)을 핸드폰에 빠르게 수신하도록 도와주는 앱니다.", R.drawable.p9));
        adapter.addItem(new Product("자전거 대여소 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.bikelend",
                "전국 자전거대여소 정보(자전거이용요금, 운영시간, 대여소위치 등)를 제공합니다.", R.drawable.p10));
        adapter.addItem(new Product("공항 주차정보 (실시간)", "https://play.google.com/store/apps/details?id=com.pelvenor.airpark",
                "한국공항공사에서 운영하는 전국공항 주차장 정보를 실시간으로 제공합니다.", R.drawable.p12));
        adapter.addItem(new Product("초중고등학교정보", "https://play.google.com/store/apps/details?id=com.pelvenor.choschool",
                "전국 초등학교, 중학교, 고등학교의 학생수 및 여러가지 정보를 알 수 있습니다.", R.drawable.p14));
        adapter.addItem(new Product("전국 문화 축제 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.festival",
                "전국 문화축제 정보(개최장소, 일정 등)를 제공합니다.", R.drawable.p15));
        adapter.addItem(new Product("생활법률지식서비스", "https://play.google.com/store/apps/details?id=com.pelvenor.law",
                "생활에서 자주 접하는 생활법률(주택.상가임대차, 임금, 해고, 상속) 분야에 대해 질문/답변 형식으로 변호사가 제작한 문답지식 자료", R.drawable.p18));
        adapter.addItem(new Product("전국 약수터정보", "https://play.google.com/store/apps/details?id=com.pelvenor.goodwater",
                "전국 지정약수터 정보(약수터위치, 수질검사결과 등)를 제공합니다.", R.drawable.p19));
        adapter.addItem(new Product("공공시설개방정보", "https://play.google.com/store/apps/details?id=com.pelvenor.gonggong",
                "전국 공공시설개방 정보(개방시설 유형, 운영시간, 요금 등)를 제공합니다.", R.drawable.p20));
        adapter.addItem(new Product("Oil Picker", "https://play.google.com/store/apps/details?id=com.pelvenor.oilprice",
                "전세계 유가(기름) 정보를 실시간 제공합니다.(WTI, Brent 등등)", R.drawable.p21));
        adapter.addItem(new Product("BTS 뮤직비디오 모음", "https://play.google.com/store/apps/details?id=com.pelvenor.bts",
                "BTS 뮤직비디오 모음 앱입니다. (인터넷 사용안함)", R.drawable.p22));
        adapter.addItem(new Product("홍진영 뮤직비디오 모음", "https://play.google.com/store/apps/details?id=com.pelvenor.hongjinyoung",
                "홍진영 뮤직비디오 모음 앱입니다.", R.drawable.p24));
        adapter.addItem(new Product("전국 CCTV 정보", "https://play.google.com/store/apps/details?id=com.pelvenor.cctv",
                "CCTV 정보(관리기관명, 소재지도로명주소 등)를 제공합니다.", R.drawable.p25));
        adapter.addItem(new Product("배터리 정보 표시기", "https://play.google.com/store/apps/details?id=com.pelvenor.batterypicker",
                "배터리에 대한 모든 정보를 표시합니다.", R.drawable.p26));
        adapter.addItem(new Product("핸드폰 정보를 자세히 표시", "https://play.google.com/store/apps/details?id=com.pelvenor.deviceinformation",
                "핸드폰의 각종 시스템 정보를 표시합니다. 시스템/메모리/네트워크/모델명", R.drawable.p27));
        adapter.addItem(new Product("커피 드립 도우미", "https://play.google.com/store/apps/details?id=com.pelvenor.coffee",
                "커피 드립하는 방법 가이드 및 각 단계를 알람으로 알려줍니다.", R.drawable.p28));
        adapter.addItem(new Product("식물정보", "https://play.google.com/store/apps/details?id=com.pelvenor.plant",
                "식물정보, 식물 웹사이트, 나무 정보를 확인 할 수 있습니다.", R.drawable.p29));
        adapter.addItem(new Product("주식 파파라치", "https://play.google.com/store/apps/details?id=com.pelvenor.stockpapa",
                "주식 정보를 카카오톡 화면에서 볼 수 있는 앱입니다.주위에 시선을 신경쓰지 않고 하루 종일 주식 정보를 볼 수 있습니다.", R.drawable.p30));
        adapter.addItem(new Product("인기가요 2000년", "https://play.google.com/store/apps/details?id=com.pelvenor.popmusic",
                "국내 2000년 인기가요 모음 방송 앱입니다. (인터넷 사용안함)", R.drawable.p31));
        adapter.addItem(new Product("네트워크 속도 및 상태 ", "https://play.google.com/store/apps/details?id=com.pelvenor.networkinformation",
                "네트워크 연결 상태를 표시합니다.", R.drawable.p32));
        adapter.addItem(new Product("로또 분석기", "https://play.google.com/store/apps/details?id=com.pelvenor.lottopicker",
                "현재까지 발표된 로또 번호들의 빅데이터를 수집 및 분석하여 최적의 번호를 알려주며 당첨확인이 가능합니다.", R.drawable.p3));
        // Attached only after every addItem call, so the first layout pass already sees the full
        // list.
        recyclerView.setAdapter(adapter);

        // The listener gets the holder, the view and the position, but only the position is used,
        // to look the entry up in the adapter.
        adapter.setOnItemClickListener(( holder,  view,  position) -> {
            Product item = adapter.getItem(position);
            Toast.makeText(getApplicationContext(), "선택된 앱 : " + item.getName(), Toast.LENGTH_LONG).show();

            // Pinning the intent to the Play Store package makes the link open in that app; if it
            // is not installed, startActivity throws ActivityNotFoundException, which the catch
            // below handles.
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.getplayLink()));
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } catch (Exception e) {
                // Same URI without a package, so the system picks any activity that can view it,
                // such as a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.getplayLink()));
                startActivity(intent);
            }

        });

    }

    /**
     * Each call starts a new thread, because Android throws NetworkOnMainThreadException for
     * network I/O on the main thread; the caller returns at once and gets no result back.
     */
    void getData() {
        new Thread() {
            public void run() {
                try {
                    URL url = new URL("http://applist-host.example/applist.txt");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // No request body is sent for this GET; input is enabled so the response can
                    // be read.
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    // getInputStream is what actually sends the request, and it throws an
                    // IOException if the connection fails or the server answers with an error
                    // status, which skips straight to the outer catch.
                    InputStream is = conn.getInputStream();

                    StringBuilder result = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    // readLine strips line terminators and returns null only at end of stream, so
                    // each line is re-terminated with "\n"; for example the body "a\r\nb" is
                    // collected as "a\nb\n".
                    for (; ; ) {
                        String line = reader.readLine();
                        if (line == null)break;
                        result.append(line + "\n");
                    }
                    // Closing the reader also closes the wrapped response stream, before the
                    // connection is released with disconnect.
                    reader.close();
                    conn.disconnect();
                    // The downloaded text is only written to the log under the tag "volcano";
                    // nothing else reads it.
                    Log.d("volcano", "get data = " + result.toString());

                    // 드로어블 일 경우
                    //assets 폴더에 있는 파일을 읽기 위해 AssetManager 객체를 이용합니다.
                    try {
                        // AssetManager.open takes a path relative to the app's assets folder; an
                        // IOException here is caught by the inner catch, so it never reaches the
                        // outer catches and does not undo the download and logging above.
                        InputStream istr = getAssets().open("https://play-lh.googleusercontent.com/PuqxZM7sl3oKdV74CVJvVZC9Z6igfYGBgygWjY5qDhwufrzB2gxWKnKgqWb600Deb-Lf=s180-rw");
                        Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(istr));
                        ((ImageView) findViewById(R.id.imageview)).setImageBitmap(bm);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }   // 드로어블 화면 표시 끝


                } catch (final MalformedURLException e) {
                    e.printStackTrace();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
