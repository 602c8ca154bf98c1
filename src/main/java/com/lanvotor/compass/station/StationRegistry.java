/*
 * Holds a fixed table of tide station codes and names, filled once when the class loads, and hands
 * out a list of them sorted by name. The static block registers every station through addStation,
 * which puts the name into the shared map under its code. getSortedStations turns each map entry
 * back into a StationInfo. The map is public and mutable, so entries added or removed elsewhere
 * also show up in later sorted lists.
 */
package com.lanvotor.compass.station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

//코드, 이름, 위도, 경도
public class StationRegistry {
    /**
     * Raw map from code to name; it must be declared before the static block because static
     * initializers run in text order, and addStation would otherwise hit a null map.
     */
    public static HashMap stations = new HashMap();

    /**
     * Builds a new list on each call, so callers may filter or reorder it without touching the
     * map.
     */
    public static ArrayList<StationInfo> getSortedStations() {
        ArrayList<StationInfo> sortedList = new ArrayList<StationInfo>();

        // 정렬되지 않은 리스트 만들기
        for (Object stationCode : stations.keySet()) {
            // The value becomes the name and the key the code, matching StationInfo's (name, code)
            // constructor order.
            sortedList.add(new StationInfo(stations.get(stationCode).toString(), stationCode.toString()));
        }
        //이름으로 정렬하기
        Collections.sort(sortedList, new StationNameComparator());

        return sortedList;
    }

    static {
        addStation("DT_0001", "인천", "37.45198", "126.592111");
        addStation("DT_0002", "평택", "36.96686", "126.822694");
        addStation("DT_0003", "영광", "35.42616", "126.420658");
        addStation("DT_0004", "제주", "33.52748", "126.543169");
        addStation("DT_0005", "부산", "35.09628", "129.0354");
        addStation("DT_0006", "묵호", "37.55036", "129.116317");
        addStation("DT_0007", "목포", "34.77976", "126.375556");
        addStation("DT_0008", "안산", "37.19215", "126.647228");
        addStation("DT_0009", "포항", "36.04713", "129.383806");
        addStation("DT_0010", "서귀포", "33.23995", "126.561644");
        addStation("DT_0011", "후포", "36.67756", "129.453194");
        addStation("DT_0012", "속초", "38.20709", "128.594083");
        addStation("DT_0013", "울릉도", "37.4915", "130.913722");
        addStation("DT_0014", "통영", "34.82768", "128.434703");
        addStation("DT_0015", "마산", "35.21", "128.5889");
        addStation("DT_0016", "여수", "34.74727", "127.7655306");
        addStation("DT_0017", "대산", "37.0075", "126.3527778");
        addStation("DT_0018", "군산(외항)", "35.97549", "126.563114");
        addStation("DT_0019", "가덕도", "35.02418", "128.810933");
        addStation("DT_0020", "울산", "35.50183", "129.387167");
        addStation("DT_0021", "추자도", "33.96183", "126.300139");
        addStation("DT_0022", "성산포", "33.47472", "126.927708");
        addStation("DT_0023", "모슬포", "33.21433", "126.251169");
        addStation("DT_0024", "장항", "36.00694", "126.6875");
        addStation("DT_0025", "보령", "36.40639", "126.4861111");
        addStation("DT_0026", "고흥(발포)", "34.48112", "127.342656");
        addStation("DT_0027", "완도", "34.31551", "126.759597");
        addStation("DT_0028", "진도(수품)", "34.37769", "126.308572");
        addStation("DT_0029", "거제도(구조라)", "34.80151", "128.699242");
        addStation("DT_0030", "위도", "35.61806", "126.3016667");
        addStation("DT_0031", "거문도", "34.02843", "127.308886");
        addStation("DT_0032", "강화대교", "37.73194", "126.5222222");
        addStation("DT_0034", "안흥", "36.67366", "126.132247");
        addStation("DT_0035", "대흑산도", "34.68417", "125.4355556");
        addStation("DT_0037", "어청도", "36.11729", "125.984783");
        addStation("DT_0038", "굴업도", "37.19457", "125.995083");
        addStation("DT_0039", "왕돌초", "", "");
        addStation("DT_0041", "복사초", "", "");
        addStation("DT_0042", "교본초", "", "");
        addStation("DT_0043", "영흥도", "37.23944", "126.4286111");
        addStation("DT_0044", "영종대교", "37.5455", "126.584472");
        addStation("DT_0046", "쌍정초", "", "");
        addStation("DT_0047", "도둔탄", "", "");
        addStation("DT_0048", "속초등표", "", "");
        addStation("DT_0049", "광양", "34.90367", "127.754836");
        addStation("DT_0050", "태안", "36.91306", "126.2388889");
        addStation("DT_0051", "서천(마량)", "36.12889", "126.4952778");
        addStation("DT_0052", "인천송도", "37.33819", "126.5860417");
        addStation("DT_0054", "진해항", "", "");
        addStation("DT_0055", "순천만", "", "");
        addStation("DT_0056", "부산신항", "35.0775", "128.7847222");
        addStation("DT_0057", "동해항", "37.49472", "129.1438889");
        addStation("DT_0061", "삼천포", "34.92406", "128.069722");
        //sort 기준은 name값
    }

    /**
     * A repeated key replaces the earlier name, so each code appears at most once.
     */
    static void addStation(String key, String name, String latitude, String longitude) {
        stations.put(key, name);
    }
}
