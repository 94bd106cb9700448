package app.ads;

public interface SnumService {

    /**
     * The parameters are sent under the names time, site_idx and p_id_idx, and rnum goes out as
     * time.
     */
    @h.k0.d_2
    @h.k0.l("get_snum.php")
    h.b_2<String> fetchSnum(@h.k0.b_2("time") int rnum, @h.k0.b_2("site_idx") int uid, @h.k0.b_2("p_id_idx") int tid);
}
