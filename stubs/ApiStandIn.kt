// Stand-in for the platform's REST API server, which is not available here: a small working
// in-memory implementation of the endpoints that the app's Retrofit interfaces
// (com.lanvalia.app.api) call, served over real HTTP by OkHttp's MockWebServer. Every answer is
// computed from the requests it was sent; the fixed catalogue (products, purposes, KYC document
// types, blog, branding, content, login methods, the stand-in Google account, token lifetimes)
// is read from catalogue.json. Back-office and gateway steps are methods a run calls itself.
package com.lanvalia.stubs

import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.math.RoundingMode.HALF_UP
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset.UTC
import java.time.temporal.ChronoUnit
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.net.ServerSocketFactory

class ApiStandIn(catalogue: File = File("stubs/catalogue.json")) {
    private class Fail(val code: Int, val detail: String) : Exception(detail)
    private class Reply(val code: Int, val body: Any?)

    private class User(
        val id: Int, var email: String, var firstName: String, var lastName: String, var phone: String,
        val profile: MutableMap<String, String?>, val salt: ByteArray?, val hash: ByteArray?,
    )
    private class Token(val userId: Int, var expires: Instant, var revoked: Boolean = false)
    private class Code(val code: String, val expires: Instant, var used: Boolean = false)
    private class Audit(val id: Int, val userId: Int, val method: String, val ip: String?, val at: Instant)
    private class App(
        val id: Int, val userId: Int, val product: Map<String, Any?>, val amount: BigDecimal, val purpose: String,
        var status: String, val created: Instant, var updated: Instant = created, var submitted: Instant? = null,
        var loanId: Int? = null,
    )
    private class Hist(val id: Int, val appId: Int, val from: String?, val to: String, val note: String, val by: String, val at: Instant)
    private class Doc(val id: Int, val appId: Int, val code: String, val filename: String, val original: String, val bytes: ByteArray, val at: Instant)
    private class Inst(val id: Int, val n: Int, val due: LocalDate, val amount: BigDecimal, var paid: BigDecimal = BigDecimal.ZERO) {
        val remaining get() = amount - paid
    }
    private class Loan(
        val id: Int, val userId: Int, val product: Map<String, Any?>, val principal: BigDecimal, val rate: BigDecimal,
        val term: Int, val disbursed: Instant, val items: List<Inst>, var status: String = "active",
    ) {
        val reference get() = "LN-%06d".format(id)
        val outstanding get() = sum(items.map { it.remaining })
    }
    private class Tx(
        val id: Int, val userId: Int, val loanId: Int, val amount: BigDecimal, val successUrl: String?, val cancelUrl: String?,
        val payId: String, val created: Instant, var status: String = "pending", var completed: Instant? = null,
    )
    private class Route(val method: String, pattern: String, val public: Boolean, val handler: (Ctx) -> Any?) {
        private val parts = pattern.split("/")
        fun match(path: List<String>): List<String>? {
            if (path.size != parts.size) return null
            return parts.zip(path).mapNotNull { (p, s) ->
                when {
                    p == "#" -> s.takeIf { it.toIntOrNull() != null } ?: return null
                    p == "*" -> s
                    p != s -> return null
                    else -> null
                }
            }
        }
    }

    private companion object {
        const val BAD_TOKEN = "Token is invalid or expired."
        const val NOT_FOUND = "Not found."
        const val OTP_SENT = "If the email is registered, a login code was sent."
        const val PAGE_SIZE = 25
        val STATUSES = listOf("draft", "submitted", "in_review", "under_review", "approved", "rejected")
        val PROFILE_KEYS = listOf("id_number", "date_of_birth", "address", "employer")
        val METHOD_LABELS = mapOf("password" to "Password", "otp" to "Email code", "google" to "Google", "register" to "Registration")
        fun sum(xs: List<BigDecimal>) = xs.fold(BigDecimal.ZERO, BigDecimal::add)
    }

    // ---- catalogue ----
    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val cat = norm(json.fromJson(catalogue.readText())).obj()
    private val products = cat["loan_products"].arr().map { it.obj() }
    private val purposes = cat["loan_purposes"].arr().map { it.obj() }
    private val docTypes = cat["kyc_document_types"].arr().map { it.obj() }
    private val required = docTypes.filter { it["is_required"] == true }
    private val posts = cat["blog_posts"].arr().map { it.obj() }.sortedByDescending { it["published_at"] as String }
    private val google = cat["google_account"].obj()
    private val accessTtl = (cat["token_lifetimes"].obj()["access_seconds"] as Int).toLong()
    private val refreshTtl = (cat["token_lifetimes"].obj()["refresh_seconds"] as Int).toLong()

    // ---- state (guarded by lock) ----
    private val lock = Any()
    private val rnd = SecureRandom()
    private val seq = HashMap<String, Int>()
    private val users = LinkedHashMap<Int, User>()
    private val access = HashMap<String, Token>()
    private val refresh = HashMap<String, Token>()
    private val codes = HashMap<Int, MutableList<Code>>()
    private val mail = HashMap<String, MutableList<String>>()
    private val audits = mutableListOf<Audit>()
    private val apps = LinkedHashMap<Int, App>()
    private val hist = mutableListOf<Hist>()
    private val docs = LinkedHashMap<Int, Doc>()
    private val loans = LinkedHashMap<Int, Loan>()
    private val txs = LinkedHashMap<Int, Tx>()
    private val idempotency = HashMap<String, Int>()
    private val googleStates = HashMap<String, String>() // state -> redirect_uri
    private val googleCodes = HashMap<String, String>() // code -> state

    // ---- server ----
    private val server = MockWebServer()
    private val peer = ThreadLocal<String?>() // client address of the connection served by this thread
    private var port = 0
    private val browser by lazy { OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build() }
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"
    private val root get() = "http://127.0.0.1:$port"

    fun start(port: Int = 8765) {
        server.serverSocketFactory = PeerSockets()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        this.port = server.port
    }

    fun shutdown() = server.shutdown()

    fun mailbox(email: String): List<String> = synchronized(lock) { mail[email.trim().lowercase()]?.toList() ?: emptyList() }

    fun open(url: String): String? =
        browser.newCall(Request.Builder().url(url).build()).execute().use { it.header("Location") }

    fun expireAccessTokens() = synchronized(lock) { access.values.forEach { it.expires = Instant.EPOCH } }

    fun revokeRefreshTokens() = synchronized(lock) { refresh.values.forEach { it.revoked = true } }

    fun approveApplication(applicationId: Int): Int = synchronized(lock) {
        val a = apps[applicationId] ?: error("Unknown application $applicationId")
        check(a.status in listOf("submitted", "in_review", "under_review")) { "Application $applicationId is ${a.status}" }
        val now = Instant.now()
        val rate = BigDecimal(a.product["interest_rate"] as String)
        val term = a.product["term_months"] as Int
        val total = a.amount + (a.amount * rate * BigDecimal(term)).divide(BigDecimal(1200), 2, HALF_UP)
        val inst = total.divide(BigDecimal(term), 2, HALF_UP)
        val start = LocalDate.ofInstant(now, UTC)
        val items = (1..term).map { n ->
            Inst(next("inst"), n, start.plusMonths(n.toLong()), if (n < term) inst else total - inst * BigDecimal(term - 1))
        }
        val loan = Loan(next("loan"), a.userId, a.product, a.amount, rate, term, now, items)
        loans[loan.id] = loan
        a.loanId = loan.id
        transition(a, "approved", "Approved; loan ${loan.reference} disbursed.", "Back office")
        loan.id
    }

    fun completePayment(transactionId: Int, outcome: String = "success"): String = synchronized(lock) {
        val tx = txs[transactionId] ?: error("Unknown transaction $transactionId")
        check(tx.status == "pending") { "Transaction $transactionId is already ${tx.status}" }
        require(outcome in listOf("success", "failed", "cancelled")) { "outcome must be success, failed or cancelled" }
        if (outcome == "success") {
            val loan = loans.getValue(tx.loanId)
            var left = tx.amount.min(loan.outstanding)
            for (i in loan.items) {
                val take = i.remaining.min(left)
                i.paid += take
                left -= take
            }
            if (loan.outstanding.signum() == 0) loan.status = "completed"
            tx.completed = Instant.now()
        }
        tx.status = outcome
        val base = (if (outcome == "cancelled") tx.cancelUrl else tx.successUrl) ?: ""
        "$base${if ('?' in base) '&' else '?'}transaction_id=${tx.id}"
    }

    // ---- HTTP plumbing ----
    private inner class Ctx(val r: RecordedRequest, val url: HttpUrl, val args: List<String>) {
        lateinit var user: User
        val id get() = args[0].toInt()
        fun q(name: String) = url.queryParameter(name)?.takeIf { it.isNotEmpty() }
        val body: Map<String, Any?> by lazy {
            val text = r.body.readUtf8()
            val parsed = if (text.isBlank()) emptyMap<String, Any?>() else try {
                json.fromJson(text)
            } catch (e: Exception) {
                throw Fail(400, "Malformed JSON body.")
            }
            @Suppress("UNCHECKED_CAST")
            parsed as? Map<String, Any?> ?: throw Fail(400, "Expected a JSON object.")
        }
        fun str(k: String): String? = when (val v = body[k]) {
            null -> null
            is Double -> BigDecimal(v.toString()).stripTrailingZeros().toPlainString()
            else -> v.toString()
        }
    }

    private fun handle(r: RecordedRequest): MockResponse = try {
        synchronized(lock) { route(r) }
    } catch (e: Fail) {
        jsonResponse(e.code, mapOf("detail" to e.detail)).setStatus("HTTP/1.1 ${e.code} ${e.detail}")
    } catch (e: Exception) {
        jsonResponse(500, mapOf("detail" to "Server error.")).setStatus("HTTP/1.1 500 Server error.")
    }

    private fun jsonResponse(code: Int, body: Any?) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json.toJson(body))

    private fun route(r: RecordedRequest): MockResponse {
        val url = r.requestUrl ?: throw Fail(400, "Bad request.")
        val segs = url.pathSegments.filter { it.isNotEmpty() }
        if (segs.firstOrNull() == "stub" && r.method == "GET") return stubPage(segs.drop(1), url)
        if (segs.firstOrNull() != "api") throw Fail(404, NOT_FOUND)
        var otherMethod = false
        for (rt in routes) {
            val args = rt.match(segs.drop(1)) ?: continue
            if (rt.method != r.method) { otherMethod = true; continue }
            val c = Ctx(r, url, args)
            if (!rt.public) c.user = authenticate(r)
            return when (val out = rt.handler(c)) {
                is MockResponse -> out
                is Reply -> jsonResponse(out.code, out.body)
                else -> jsonResponse(200, out)
            }
        }
        throw if (otherMethod) Fail(405, "Method not allowed.") else Fail(404, NOT_FOUND)
    }

    private fun pub(m: String, p: String, h: (Ctx) -> Any?) = Route(m, p, true, h)
    private fun auth(m: String, p: String, h: (Ctx) -> Any?) = Route(m, p, false, h)

    private val routes = listOf(
        pub("POST", "auth/register", ::register),
        pub("POST", "auth/login", ::login),
        pub("POST", "auth/otp/request", ::otpRequest),
        pub("POST", "auth/otp/verify", ::otpVerify),
        pub("GET", "auth/google/start", ::googleStart),
        pub("POST", "auth/google/callback", ::googleCallback),
        pub("POST", "auth/refresh", ::refreshToken),
        auth("POST", "auth/logout", ::logout),
        pub("GET", "auth/login-methods") { cat["login_methods"] },
        auth("GET", "auth/login-history") { c ->
            audits.filter { it.userId == c.user.id }.sortedByDescending { it.id }.map {
                mapOf("id" to it.id, "method" to it.method, "method_label" to METHOD_LABELS[it.method], "ip_address" to it.ip, "created_at" to it.at.iso())
            }
        },
        pub("GET", "branding") { cat["branding"] },
        pub("GET", "content/platform") { cat["platform_content"] },
        pub("GET", "content/blog", ::blogList),
        pub("GET", "content/blog/*") { c ->
            posts.find { it["slug"] == c.args[0] } ?: throw Fail(404, NOT_FOUND)
        },
        pub("GET", "loan-products") { products },
        pub("GET", "loan-purposes") { purposes },
        auth("GET", "applications") { c ->
            val mine = apps.values.filter { it.userId == c.user.id }.sortedByDescending { it.id }
            val status = c.q("status")
            mapOf("stats" to appStats(c.user), "results" to mine.filter { status == null || it.status == status }.map(::appJson))
        },
        auth("POST", "applications", ::createApplication),
        auth("GET", "applications/#") { c -> appJson(myApp(c)) },
        auth("POST", "applications/#/submit", ::submit),
        auth("GET", "applications/#/history") { c ->
            val a = myApp(c)
            hist.filter { it.appId == a.id }.map {
                mapOf("id" to it.id, "from_status_label" to it.from?.let(::label), "to_status_label" to label(it.to),
                    "note" to it.note, "changed_by_name" to it.by, "created_at" to it.at.iso())
            }
        },
        auth("GET", "applications/#/kyc") { c -> kycJson(myApp(c)) },
        auth("POST", "applications/#/kyc", ::uploadKyc),
        auth("DELETE", "applications/#/kyc/#") { c ->
            val a = myApp(c)
            val doc = docs[c.args[1].toInt()]?.takeIf { it.appId == a.id } ?: throw Fail(404, NOT_FOUND)
            if (a.status !in listOf("draft", "submitted")) throw Fail(400, "Documents can no longer be removed.")
            docs.remove(doc.id)
            a.updated = Instant.now()
            kycJson(a)
        },
        auth("GET", "loans") { c ->
            val status = c.q("status")
            val mine = loans.values.filter { it.userId == c.user.id }.sortedByDescending { it.id }
            mapOf("stats" to loanStats(c.user), "results" to mine.filter { status == null || it.status == status }.map(::loanJson))
        },
        auth("GET", "loans/#") { c -> loanJson(myLoan(c)) },
        auth("GET", "loans/#/schedule") { c ->
            myLoan(c).items.map {
                mapOf("id" to it.id, "installment_number" to it.n, "due_date" to it.due.toString(), "amount_due" to it.amount.m(),
                    "amount_paid" to it.paid.m(), "remaining" to it.remaining.m(), "status" to instStatus(it))
            }
        },
        auth("POST", "loans/#/payments/checkout", ::checkout),
        auth("GET", "transactions", ::transactions),
        auth("GET", "payments/transactions/#") { c -> txJson(myTx(c)) },
        auth("POST", "payments/transactions/#/sync") { c -> txJson(myTx(c)) },
        auth("GET", "reports/transactions/export", ::export),
        auth("GET", "profile") { c -> userJson(c.user) },
        auth("PATCH", "profile", ::patchProfile),
        auth("GET", "dashboard/client", ::dashboard),
    )

    /** Records the client address of each connection for the thread that reads (and then dispatches) its requests. */
    private inner class PeerSockets : ServerSocketFactory() {
        override fun createServerSocket(): ServerSocket = object : ServerSocket() {
            override fun accept(): Socket = object : Socket() {
                override fun getInputStream(): InputStream {
                    val raw = super.getInputStream()
                    val address = inetAddress?.hostAddress
                    return object : FilterInputStream(raw) {
                        override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, len).also { peer.set(address) }
                    }
                }
            }.also { implAccept(it) }
        }
        override fun createServerSocket(p: Int) = createServerSocket(p, 50, null)
        override fun createServerSocket(p: Int, backlog: Int) = createServerSocket(p, backlog, null)
        override fun createServerSocket(p: Int, backlog: Int, a: InetAddress?) =
            createServerSocket().apply { bind(InetSocketAddress(a, p), backlog) }
    }

    private fun stubPage(p: List<String>, url: HttpUrl): MockResponse {
        // Unlike Google's authorization endpoint, which rejects a request that lacks client_id,
        // response_type and scope and checks redirect_uri against the registered URIs, this page
        // reads only state and sends the browser to the redirect stored by googleStart, ignoring
        // the redirect_uri query parameter.
        if (p == listOf("google", "authorize")) { // the stand-in Google account consents at once
            val state = url.queryParameter("state") ?: ""
            val redirect = googleStates[state] ?: throw Fail(400, "Unknown or expired sign-in request.")
            // Google's authorization codes are short-lived, but this code has no expiry: it stays
            // valid until a googleCallback call removes it, which happens even when that call then
            // fails the state check.
            val code = newToken()
            googleCodes[code] = state
            val sep = if ('?' in redirect) '&' else '?'
            return MockResponse().setStatus("HTTP/1.1 302 Found").setHeader("Location", "$redirect${sep}code=$code&state=$state")
                .setBody("Signed in as ${google["email"]}")
        }
        if (p.size == 2 && p[0] == "checkout") {
            val tx = txs[p[1].toIntOrNull()] ?: throw Fail(404, NOT_FOUND)
            val ref = loans.getValue(tx.loanId).reference
            return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                "<!doctype html><html><head><title>Stand-in checkout</title></head><body>" +
                    "<h1>Pay ${tx.amount.m()} ZAR</h1><p>Loan $ref, transaction ${tx.id} (${tx.status}).</p>" +
                    "<p>Stand-in gateway page: it completes nothing by itself.</p></body></html>",
            )
        }
        throw Fail(404, NOT_FOUND)
    }

    // ---- helpers ----
    private fun next(kind: String) = seq.merge(kind, 1, Int::plus)!!
    private fun newToken() = ByteArray(20).also(rnd::nextBytes).joinToString("") { "%02x".format(it) }
    private fun Instant.iso() = truncatedTo(ChronoUnit.SECONDS).toString()
    private fun BigDecimal.m() = setScale(2, HALF_UP).toPlainString()
    private fun label(status: String) = status.replace('_', ' ').replaceFirstChar { it.uppercase() }
    private fun blank(s: String?) = s?.trim()?.takeIf { it.isNotEmpty() }
    private fun validEmail(e: String) = Regex("[^@\\s]+@[^@\\s]+").matches(e)
    private fun findUser(email: String) = users.values.find { it.email == email.trim().lowercase() }
    private fun name(u: User) = "${u.firstName} ${u.lastName}"
    private fun amount(s: String?, msg: String) =
        s?.trim()?.toBigDecimalOrNull()?.takeIf { it.stripTrailingZeros().scale() <= 2 }?.setScale(2) ?: throw Fail(400, msg)

    @Suppress("UNCHECKED_CAST") private fun Any?.obj() = this as Map<String, Any?>
    @Suppress("UNCHECKED_CAST") private fun Any?.arr() = this as List<Any?>
    private fun norm(v: Any?): Any? = when (v) { // whole JSON numbers become Int
        is Double -> if (v % 1.0 == 0.0) v.toInt() else v
        is Map<*, *> -> v.entries.associate { (k, x) -> k to norm(x) }
        is List<*> -> v.map(::norm)
        else -> v
    }

    private fun hash(pw: String, salt: ByteArray): ByteArray = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        .generateSecret(PBEKeySpec(pw.toCharArray(), salt, 10_000, 256)).encoded

    private fun authenticate(r: RecordedRequest): User {
        val h = r.getHeader("Authorization")?.trim()
        if (h == null || !h.startsWith("Bearer ", ignoreCase = true)) throw Fail(401, "Authentication credentials were not provided.")
        val t = access[h.substring(7).trim()]
        if (t == null || !t.expires.isAfter(Instant.now())) throw Fail(401, BAD_TOKEN)
        return users[t.userId] ?: throw Fail(401, BAD_TOKEN)
    }

    private fun issue(u: User): Map<String, Any?> {
        val now = Instant.now()
        val a = newToken().also { access[it] = Token(u.id, now.plusSeconds(accessTtl)) }
        val r = newToken().also { refresh[it] = Token(u.id, now.plusSeconds(refreshTtl)) }
        return mapOf("access" to a, "refresh" to r, "user" to userJson(u))
    }

    private fun signIn(u: User, method: String, code: Int = 200): Reply {
        audits += Audit(next("audit"), u.id, method, peer.get(), Instant.now())
        return Reply(code, issue(u))
    }

    private fun userJson(u: User) = mapOf(
        "id" to u.id, "email" to u.email, "first_name" to u.firstName, "last_name" to u.lastName, "phone" to u.phone,
        "profile" to PROFILE_KEYS.associateWith { u.profile[it] },
    )

    // ---- auth ----
    private fun register(c: Ctx): Reply {
        val email = c.str("email")?.trim()?.lowercase() ?: ""
        val pw = c.str("password") ?: ""
        val first = c.str("first_name")?.trim() ?: ""
        val last = c.str("last_name")?.trim() ?: ""
        if (!validEmail(email)) throw Fail(400, "Enter a valid email address.")
        if (pw.length < 8) throw Fail(400, "Password must be at least 8 characters.")
        if (first.isEmpty()) throw Fail(400, "First name may not be blank.")
        if (last.isEmpty()) throw Fail(400, "Last name may not be blank.")
        if (findUser(email) != null) throw Fail(400, "An account with this email already exists.")
        val salt = ByteArray(16).also(rnd::nextBytes)
        val u = User(next("user"), email, first, last, c.str("phone")?.trim().orEmpty(),
            PROFILE_KEYS.associateWith { blank(c.str(it)) }.toMutableMap(), salt, hash(pw, salt))
        users[u.id] = u
        return signIn(u, "register", 201)
    }

    private fun login(c: Ctx): Reply {
        val u = findUser(c.str("email") ?: "")
        if (u?.hash == null || !MessageDigest.isEqual(hash(c.str("password") ?: "", u.salt!!), u.hash)) {
            throw Fail(401, "Invalid email or password.")
        }
        return signIn(u, "password")
    }

    private fun otpRequest(c: Ctx): Map<String, String> {
        findUser(c.str("email") ?: "")?.let { u ->
            val code = "%06d".format(rnd.nextInt(1_000_000))
            codes.getOrPut(u.id) { mutableListOf() } += Code(code, Instant.now().plusSeconds(600))
            mail.getOrPut(u.email) { mutableListOf() } += code
        }
        return mapOf("detail" to OTP_SENT)
    }

    private fun otpVerify(c: Ctx): Reply {
        val u = findUser(c.str("email") ?: "")
        val code = u?.let { codes[it.id] }?.find { it.code == c.str("otp")?.trim() && !it.used && it.expires.isAfter(Instant.now()) }
            ?: throw Fail(400, "Invalid or expired code.")
        code.used = true
        return signIn(u!!, "otp")
    }

    private fun googleStart(c: Ctx): Map<String, String> {
        val redirect = c.q("redirect_uri") ?: throw Fail(400, "redirect_uri is required.")
        val state = newToken().also { googleStates[it] = redirect }
        val url = "$root/stub/google/authorize".toHttpUrl().newBuilder()
            .addQueryParameter("state", state).addQueryParameter("redirect_uri", redirect).build()
        return mapOf("authorization_url" to url.toString(), "state" to state)
    }

    private fun googleCallback(c: Ctx): Reply {
        val state = googleCodes.remove(c.str("code") ?: "") ?: throw Fail(400, "Invalid or expired authorization code.")
        if (state != c.str("state")) throw Fail(400, "State mismatch.")
        googleStates.remove(state)
        val email = (google["email"] as String).lowercase()
        val u = findUser(email) ?: User(next("user"), email, google["first_name"] as String, google["last_name"] as String,
            "", PROFILE_KEYS.associateWith<String, String?> { null }.toMutableMap(), null, null).also { users[it.id] = it }
        return signIn(u, "google")
    }

    private fun refreshToken(c: Ctx): Map<String, Any?> {
        val t = refresh[c.str("refresh") ?: ""]
        if (t == null || t.revoked || !t.expires.isAfter(Instant.now())) throw Fail(401, BAD_TOKEN)
        t.revoked = true
        return issue(users.getValue(t.userId))
    }

    private fun logout(c: Ctx): Map<String, String> {
        val token = c.str("refresh") ?: throw Fail(400, "refresh is required.")
        refresh[token]?.takeIf { it.userId == c.user.id }?.revoked = true
        return mapOf("detail" to "Logged out.")
    }

    // ---- content ----
    private fun blogList(c: Ctx): Map<String, Any?> {
        val q = c.q("search")?.trim()?.lowercase()
        val text = { p: Map<String, Any?> ->
            listOf("title", "excerpt", "body_html").joinToString(" ") { (p[it] as String?).orEmpty() }.replace(Regex("<[^>]*>"), " ").lowercase()
        }
        val found = posts.filter { q == null || q in text(it) }
        return mapOf("count" to found.size, "results" to found.map { p ->
            p.filterKeys { it in listOf("id", "title", "slug", "excerpt", "published_at") }
        })
    }

    // ---- applications and KYC ----
    private fun myApp(c: Ctx) = apps[c.id]?.takeIf { it.userId == c.user.id } ?: throw Fail(404, NOT_FOUND)
    private fun docOf(a: App, code: Any?) = docs.values.find { it.appId == a.id && it.code == code }
    private fun missing(a: App) = required.filter { docOf(a, it["code"]) == null }

    private fun transition(a: App, to: String, note: String, by: String) {
        val now = Instant.now()
        hist += Hist(next("hist"), a.id, a.status, to, note, by, now)
        a.status = to
        a.updated = now
    }

    private fun appJson(a: App): Map<String, Any?> {
        val miss = missing(a).map { it["code"] }
        return mapOf(
            "id" to a.id,
            "product" to a.product.filterKeys { it in listOf("id", "name", "min_amount", "max_amount", "term_months", "interest_rate") },
            "requested_amount" to a.amount.m(), "purpose" to a.purpose, "status" to a.status,
            "submitted_at" to a.submitted?.iso(), "created_at" to a.created.iso(), "updated_at" to a.updated.iso(),
            "loan_id" to a.loanId, "client_name" to users[a.userId]?.let(::name),
            "missing_kyc" to miss, "checklist_complete" to miss.isEmpty(),
            "abilities" to when (a.status) {
                "draft" -> listOf("upload", "remove", "submit")
                "submitted" -> listOf("remove")
                else -> emptyList()
            },
        )
    }

    private fun appStats(u: User): Map<String, Any?> {
        val mine = apps.values.filter { it.userId == u.id }
        val latest = mine.maxByOrNull { it.id }
        return STATUSES.associateWith<String, Any?> { s -> mine.count { it.status == s } } +
            mapOf("total" to mine.size, "latest_status" to latest?.status, "latest_application_id" to latest?.id)
    }

    private fun createApplication(c: Ctx): Reply {
        val pid = c.str("product_id")?.toIntOrNull()
        val product = products.find { it["id"] == pid } ?: throw Fail(400, "Unknown loan product.")
        val amount = amount(c.str("requested_amount"), "Requested amount must be a number.")
        val min = BigDecimal(product["min_amount"] as String)
        val max = BigDecimal(product["max_amount"] as String)
        if (amount < min || amount > max) throw Fail(400, "Requested amount must be between ${min.m()} and ${max.m()}.")
        val p = c.str("purpose")?.trim() ?: ""
        val purpose = purposes.find { it["id"].toString() == p || (it["label"] as String).equals(p, ignoreCase = true) }
            ?: throw Fail(400, "Unknown loan purpose.")
        val now = Instant.now()
        val a = App(next("app"), c.user.id, product, amount, purpose["label"] as String, "draft", now)
        apps[a.id] = a
        hist += Hist(next("hist"), a.id, null, "draft", "Application created.", name(c.user), now)
        return Reply(201, appJson(a))
    }

    private fun submit(c: Ctx): Map<String, Any?> {
        val a = myApp(c)
        if (a.status != "draft") throw Fail(400, "Only draft applications can be submitted.")
        val miss = missing(a)
        if (miss.isNotEmpty()) throw Fail(400, "Upload the required documents first: ${miss.joinToString(", ") { it["name"] as String }}.")
        transition(a, "submitted", "Submitted by the client.", name(c.user))
        a.submitted = a.updated
        return appJson(a)
    }

    private fun kycJson(a: App): Map<String, Any?> {
        val item = { t: Map<String, Any?> ->
            val d = docOf(a, t["code"])
            mapOf(
                "document_type" to t,
                "document" to d?.let {
                    mapOf("id" to it.id, "filename" to it.filename, "original_filename" to it.original, "is_verified" to false, "uploaded_at" to it.at.iso())
                },
                "uploaded" to (d != null), "verified" to false,
                "submission_required" to (t["is_required"] == true && d == null), "verification_required" to (d != null),
            )
        }
        val done = required.size - missing(a).size
        return mapOf(
            "checklist" to required.map(item), "optional" to (docTypes - required.toSet()).map(item),
            "progress" to mapOf("uploaded" to done, "required" to required.size, "complete" to (done == required.size),
                "progress_percent" to if (required.isEmpty()) 100 else done * 100 / required.size),
        )
    }

    private fun uploadKyc(c: Ctx): Reply {
        val a = myApp(c)
        if (a.status != "draft") throw Fail(400, "Documents can only be uploaded to a draft application.")
        val boundary = c.r.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: throw Fail(400, "Expected multipart/form-data.")
        var code: String? = null
        var file: Pair<String, ByteArray>? = null
        try {
            MultipartReader(c.r.body, boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val cd = part.headers["Content-Disposition"].orEmpty()
                    val filename = Regex("filename=\"([^\"]*)\"").find(cd)?.groupValues?.get(1)
                    when (Regex("\\bname=\"([^\"]*)\"").find(cd)?.groupValues?.get(1)) {
                        "document_type_code" -> code = part.body.readUtf8().trim()
                        "file" -> file = (filename ?: "upload").substringAfterLast('/').substringAfterLast('\\') to part.body.readByteArray()
                    }
                }
            }
        } catch (e: IOException) {
            throw Fail(400, "Malformed multipart body.")
        }
        val type = docTypes.find { it["code"] == code } ?: throw Fail(400, "Unknown document type.")
        val (original, bytes) = file?.takeIf { it.second.isNotEmpty() } ?: throw Fail(400, "A non-empty file is required.")
        docOf(a, code)?.let { docs.remove(it.id) }
        val id = next("doc")
        val ext = original.substringAfterLast('.', "").takeIf { it.isNotEmpty() }?.let { ".$it" } ?: ""
        docs[id] = Doc(id, a.id, type["code"] as String, "kyc/application-${a.id}/${type["code"]}-$id$ext", original, bytes, Instant.now())
        a.updated = Instant.now()
        return Reply(201, kycJson(a))
    }

    // ---- loans and payments ----
    private fun myLoan(c: Ctx) = loans[c.id]?.takeIf { it.userId == c.user.id } ?: throw Fail(404, NOT_FOUND)
    private fun myTx(c: Ctx) = txs[c.id]?.takeIf { it.userId == c.user.id } ?: throw Fail(404, NOT_FOUND)

    private fun instStatus(i: Inst) = when {
        i.remaining.signum() == 0 -> "paid"
        i.due < LocalDate.now(UTC) -> "overdue"
        i.paid.signum() > 0 -> "partial"
        else -> "pending"
    }

    private fun loanJson(l: Loan): Map<String, Any?> {
        val next = l.items.firstOrNull { it.remaining.signum() > 0 }
        return mapOf(
            "id" to l.id, "reference" to l.reference, "product_name" to l.product["name"], "principal" to l.principal.m(),
            "interest_rate" to l.rate.m(), "term_months" to l.term, "status" to l.status, "outstanding_balance" to l.outstanding.m(),
            "next_due_date" to next?.due?.toString(), "next_installment_amount" to next?.remaining?.m(),
            "disbursed_at" to l.disbursed.iso(), "overdue_count" to l.items.count { instStatus(it) == "overdue" },
        )
    }

    private fun loanStats(u: User): Map<String, Any?> {
        val mine = loans.values.filter { it.userId == u.id }
        val active = mine.filter { it.status == "active" }
        val outstanding = sum(mine.map { it.outstanding }).m()
        val nexts = active.mapNotNull { l -> l.items.firstOrNull { it.remaining.signum() > 0 } }
        val due = nexts.minOfOrNull { it.due }
        val interest = mine.map { l ->
            val total = sum(l.items.map { it.amount })
            (sum(l.items.map { it.paid }) * (total - l.principal)).divide(total, 2, HALF_UP)
        }
        return mapOf(
            "active_count" to active.size, "overdue_loans_count" to active.count { l -> l.items.any { instStatus(it) == "overdue" } },
            "total_outstanding" to outstanding, "total" to mine.size,
            "client_active_count" to active.size, "client_total_outstanding" to outstanding,
            "next_payment_due" to due?.toString(), "next_payment_amount" to due?.let { d -> sum(nexts.filter { it.due == d }.map { it.remaining }).m() },
            "total_completed" to mine.count { it.status == "completed" }, "total_under_recovery" to 0,
            "total_disbursed" to sum(mine.map { it.principal }).m(),
            "total_repayable" to sum(mine.flatMap { l -> l.items.map { it.amount } }).m(),
            "total_deposits" to sum(txs.values.filter { it.userId == u.id && it.status == "success" }.map { it.amount }).m(),
            "total_processing_fees" to sum(mine.map { BigDecimal(it.product["processing_fee"] as String? ?: "0") }).m(),
            "total_insurance_collected" to "0.00", "total_insurance_settled" to "0.00",
            "total_settled_interest" to sum(interest).m(), "total_recovery_fees" to "0.00",
        )
    }

    private fun checkout(c: Ctx): Reply {
        val loan = myLoan(c)
        val key = c.r.getHeader("Idempotency-Key")?.trim()?.takeIf { it.isNotEmpty() }?.let { "${c.user.id}|$it" }
        val tx = key?.let { idempotency[it] }?.let(txs::getValue) ?: run {
            if (loan.status != "active") throw Fail(400, "Only active loans can be paid.")
            val amount = amount(c.str("amount"), "Amount must be a positive number.")
            if (amount.signum() <= 0) throw Fail(400, "Amount must be a positive number.")
            if (amount > loan.outstanding) throw Fail(400, "Amount exceeds the outstanding balance.")
            Tx(next("tx"), c.user.id, loan.id, amount, c.str("success_url"), c.str("cancel_url"), "ch_stub_${newToken().take(16)}", Instant.now())
                .also { txs[it.id] = it; if (key != null) idempotency[key] = it.id }
        }
        return Reply(201, mapOf("checkout_url" to "$root/stub/checkout/${tx.id}/", "transaction_id" to tx.id))
    }

    private fun txJson(t: Tx) = mapOf(
        "id" to t.id, "loan" to t.loanId, "loan_reference" to loans[t.loanId]?.reference, "type" to "repayment",
        "amount" to t.amount.m(), "currency" to "ZAR", "status" to t.status, "yoco_payment_id" to t.payId,
        "created_at" to t.created.iso(), "completed_at" to t.completed?.iso(),
    )

    private fun transactions(c: Ctx): Map<String, Any?> {
        val mine = txs.values.filter { it.userId == c.user.id }.sortedByDescending { it.id }
        val loanId = c.q("loan_id")?.let { it.toIntOrNull() ?: throw Fail(400, "loan_id must be a number.") }
        val page = c.q("page")?.let { it.toIntOrNull()?.takeIf { p -> p >= 1 } ?: throw Fail(400, "Invalid page.") } ?: 1
        val found = mine.filter {
            (c.q("status") ?: it.status) == it.status && (c.q("type") ?: "repayment") == "repayment" && (loanId ?: it.loanId) == it.loanId
        }
        val paid = mine.filter { it.status == "success" }
        val month = YearMonth.now(UTC)
        return mapOf(
            "stats" to mapOf(
                "total_paid_this_month" to sum(paid.filter { YearMonth.from(it.completed!!.atZone(UTC)) == month }.map { it.amount }).m(),
                "last_payment_date" to paid.mapNotNull { it.completed }.maxOrNull()?.let { LocalDate.ofInstant(it, UTC).toString() },
                "pending_count" to mine.count { it.status == "pending" },
            ),
            "count" to found.size, "page" to page, "page_size" to PAGE_SIZE,
            "results" to found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map(::txJson),
        )
    }

    private fun export(c: Ctx): MockResponse {
        if ((c.q("format") ?: "csv") != "csv") throw Fail(400, "Unsupported export format.")
        val rows = txs.values.filter { it.userId == c.user.id }.sortedByDescending { it.id }.map { t ->
            listOf(t.id, loans[t.loanId]?.reference, "repayment", t.amount.m(), "ZAR", t.status, t.created.iso(), t.completed?.iso() ?: "")
                .joinToString(",")
        }
        return MockResponse().setHeader("Content-Type", "text/csv; charset=utf-8")
            .setHeader("Content-Disposition", "attachment; filename=\"transactions.csv\"")
            .setBody((listOf("id,reference,type,amount,currency,status,created_at,completed_at") + rows).joinToString("\n", postfix = "\n"))
    }

    // ---- profile and dashboard ----
    private fun patchProfile(c: Ctx): Map<String, Any?> {
        val u = c.user
        val first = c.str("first_name")?.trim()
        val last = c.str("last_name")?.trim()
        val email = c.str("email")?.trim()?.lowercase()
        if (first?.isEmpty() == true) throw Fail(400, "First name may not be blank.")
        if (last?.isEmpty() == true) throw Fail(400, "Last name may not be blank.")
        if (email != null) {
            if (!validEmail(email)) throw Fail(400, "Enter a valid email address.")
            if (findUser(email)?.let { it.id != u.id } == true) throw Fail(400, "An account with this email already exists.")
        }
        first?.let { u.firstName = it }
        last?.let { u.lastName = it }
        email?.let { u.email = it }
        c.str("phone")?.let { u.phone = it.trim() }
        PROFILE_KEYS.filter { c.body[it] != null }.forEach { u.profile[it] = blank(c.str(it)) }
        return userJson(u)
    }

    private fun dashboard(c: Ctx): Map<String, Any?> {
        val mine = apps.values.filter { it.userId == c.user.id }.sortedByDescending { it.id }
        val firstActive = loans.values.filter { it.userId == c.user.id && it.status == "active" }.minByOrNull { it.id }
        return mapOf(
            "application_stats" to appStats(c.user), "loan_stats" to loanStats(c.user),
            "recent_applications" to mine.take(5).map(::appJson),
            "incomplete_kyc_application_id" to mine.firstOrNull { it.status == "draft" && missing(it).isNotEmpty() }?.id,
            "first_active_loan_id" to firstActive?.id, "active_loan_balance" to firstActive?.outstanding?.m(),
        )
    }
}
