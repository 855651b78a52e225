package app.core

import app.core.ak
import app.core.dv1
import app.core.w12

interface LoginApi {
    @dv1("zl-game-app/mock/login")
    fun login(
        @w12("userId") userId: Long,
    ): ak<ZlResponse<AuthInfoDto>>
}
