package app.model

import app.domain.ModelData
import app.domain.SignUpInfo
import cache.BlockedCacheData

object InfoUpdater : (BlockedCacheData<SignUpInfo>, ModelData) -> ModelData {
    override fun invoke(updatedData: BlockedCacheData<SignUpInfo>, modelData: ModelData): ModelData {
        // Returns new model data whose info is a copy of the incoming cache entry.
        return modelData.copy(info = updatedData.copy(data = updatedData.data))
    }
}
